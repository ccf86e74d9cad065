package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerResponse;

/** Outcome of the threaded authentication task. */
public interface IfaaAuthenticationCallback {
    void onOK(IfaaServerResponse response);

    void onError(IfaaCommon.IFAAErrorCodeEnum code, String message);

    void onStatus(IfaaCommon.AuthStatusCode status);

    /** The server asks for a template-id update; message is the authenticator's output to send with it. */
    void onTemplateMismatch(String message);
}
