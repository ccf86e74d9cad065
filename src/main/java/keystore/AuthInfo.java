package keystore;

/** The auth info last set or verified (PIN or gesture), for the authenticator's next response. */
public final class AuthInfo {
    private static final AuthInfo instance = new AuthInfo();

    public int authType;
    public byte[] authInfo;
    /** When authInfo was set, in milliseconds since the epoch. */
    public long timestamp;

    private AuthInfo() {
    }

    public static AuthInfo getInstance() {
        return instance;
    }
}
