package com.valmeza.etas.biz;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaCommon;

/** Receives the outcome and the progress of a register or authenticate call. */
public interface EtasAuthenticatorCallback {
    void onResult(EtasResult result);

    void onStatus(IfaaCommon.AuthStatusCode status);
}
