/*
 * Reports a register task: progress codes through onStatus, and its end as onOK with the server
 * reply or onError with a code and text.
 */
package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerResponse;

/** Outcome of the threaded register task. */
public interface IfaaRegisterCallback {
    void onOK(IfaaServerResponse response);

    void onError(IfaaCommon.IFAAErrorCodeEnum code, String message);

    void onStatus(IfaaCommon.AuthStatusCode status);
}
