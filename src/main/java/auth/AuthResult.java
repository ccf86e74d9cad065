package auth;

/**
 * The device authenticator's outcome: code 100 success (data holds the device's output for the
 * server), 101 multi-finger, 102 cancelled, 103 failed, 113 timeout, 129 locked out, 405 the
 * device returned nothing.
 */
public class AuthResult {
    public int code;
    public String data;
    public String errorMessage;

    public AuthResult(int code, String data, String errorMessage) {
        this.code = code;
        this.data = data;
        this.errorMessage = errorMessage;
    }
}
