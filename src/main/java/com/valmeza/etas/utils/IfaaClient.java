package com.valmeza.etas.utils;

import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;

/** Sends one request to the IFAA server and reports the reply to the callback. */
public interface IfaaClient {
    void execute(IfaaRequestBaseInfo requestInfo, IfaaHttpCallback callback);
}
