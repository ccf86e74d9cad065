package report;

/**
 * The ID SDK's settings: keys and ids the host sets before the first request, and whether the
 * init parameters were built.
 */
public final class ReportConfig {
    public static String aesKey = "";
    public static String appId = "";
    public static String userId = "";
    public static String secret = "";
    public static String sessionToken = "";
    public static String publicKey = "";
    public static boolean initialized;

    public String getPublicKey() {
        return publicKey;
    }
}
