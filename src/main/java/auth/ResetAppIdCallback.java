package auth;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.biz.EtasAuthenticatorCallback;
import com.valmeza.etas.biz.EtasSimpleManager;

/**
 * Forwards status updates unchanged, but passes each successful result through the manager's
 * resetAppId before it reaches the wrapped callback.
 */
public final class ResetAppIdCallback implements EtasAuthenticatorCallback {

    public final EtasAuthenticatorCallback callback;
    public final EtasSimpleManager manager;

    public ResetAppIdCallback(EtasSimpleManager etasSimpleManager, EtasAuthenticatorCallback etasAuthenticatorCallback) {
        this.manager = etasSimpleManager;
        this.callback = etasAuthenticatorCallback;
    }

    @Override
    public final void onResult(EtasResult etasResult) {
        // Only a success carries the request JSON whose appid resetAppId replaces; an error's text
        // goes on as it is.
        this.callback.onResult(etasResult.getCode() == IfaaCommon.IFAAErrorCodeEnum.SUCCESS ? this.manager.resetAppId(etasResult) : etasResult);
    }

    @Override
    public final void onStatus(IfaaCommon.AuthStatusCode authStatusCode) {
        this.callback.onStatus(authStatusCode);
    }
}
