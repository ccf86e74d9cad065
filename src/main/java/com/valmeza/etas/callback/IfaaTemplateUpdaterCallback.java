/*
 * Reports how a template update ends: either onOK with the parsed server reply, or onError with a
 * code and text.
 */
package com.valmeza.etas.callback;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.model.json.IfaaServerResponse;

/** Outcome of the threaded templateupdater task. */
public interface IfaaTemplateUpdaterCallback {
    void onOK(IfaaServerResponse response);

    void onError(IfaaCommon.IFAAErrorCodeEnum code, String message);
}
