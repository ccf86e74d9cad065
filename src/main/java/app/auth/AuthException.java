package app.auth;

/** Failure of an authenticator or key-store step, with an IFAA error code where one applies. */
public class AuthException extends Exception {
    private final int code;

    public AuthException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AuthException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public AuthException(Throwable cause) {
        this(0, cause);
    }

    public AuthException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }
}
