package app.keystore;

import com.valmeza.etas.IfaaCommon;

/**
 * Hands the outcome of a PIN or gesture screen to whoever started it (the authenticator or the
 * host): notifyResult gives an IFAAErrorCodeEnum value and a text; the listener is used once.
 */
public final class AuthServiceHolder {
    public interface ResultListener {
        void onResult(int code, String message);
    }

    private static final AuthServiceHolder instance = new AuthServiceHolder();
    private ResultListener listener;

    private AuthServiceHolder() {
    }

    public static AuthServiceHolder getInstance() {
        return instance;
    }

    public synchronized void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void notifyResult(int code, String message) {
        ResultListener current;
        synchronized (this) {
            current = listener;
            listener = null;
        }
        if (current != null) {
            current.onResult(code, message);
        }
    }

    public void notifySuccess() {
        notifyResult(IfaaCommon.IFAAErrorCodeEnum.SUCCESS.getValue(), "success");
    }

    public void notifyCancel() {
        notifyResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED.getValue(), "Operation cancel.");
    }
}
