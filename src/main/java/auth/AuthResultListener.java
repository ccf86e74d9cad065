package auth;

/**
 * Listener of the device authenticator. onStatus gets 1 waiting for input, 2 inputting, 103 no
 * match, 100 matched, 113 timeout.
 */
public interface AuthResultListener {
    void onResult(AuthResult result);

    void onStatus(int status);
}
