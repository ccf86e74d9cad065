package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;

/** Reply of an IfaaClient: HTTP status, body, and the round trip it answers. */
public interface IfaaHttpCallback {
    void onCompeleted(int httpCode, String body, IfaaCommon.IFAAProcess ifaaProcess);
}
