package app.telemetry;

/**
 * Stand-in for the missing decoder of the ID SDK's hidden strings: it decodes nothing and returns
 * the text it is given.
 */
public final class CodecUtil {
    private CodecUtil() {
    }

    public static String decodeText(String text) {
        return text;
    }
}
