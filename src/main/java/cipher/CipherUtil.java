package cipher;

import android.util.Base64;

import java.io.IOException;

public final class CipherUtil {
    private CipherUtil() {
    }

    /** Base64 text of the first length bytes, on one line. */
    public static String encode(byte[] data, int length) throws IOException {
        return Base64.encodeToString(data, 0, length, Base64.NO_WRAP);
    }
}
