package dispatch;

import auth.AuthResult;
import auth.AuthResultListener;

/**
 * Listener for an authenticator request whose outcome only gets logged; kind 9 is the unregister
 * that a registration reply's unRegMsg asks for.
 */
public final class AuthListenerAdapter implements AuthResultListener {
    public final int kind;
    public final Object target;

    public AuthListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(AuthResult result) {
        logging.Logger.log("unRegMsg unregister: " + result.code + " " + result.errorMessage);
    }

    @Override
    public void onStatus(int status) {
    }
}
