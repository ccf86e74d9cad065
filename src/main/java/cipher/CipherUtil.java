package cipher;

import android.content.Context;
import android.util.Base64;

import org.ifaa.android.manager.IFAAManager;
import org.ifaa.android.manager.IFAAManagerFactory;

import java.io.IOException;

/** Text checks of the IFAA SDK and access to the ROM's IFAA manager. */
public final class CipherUtil {
    private CipherUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** A token is printable ASCII without spaces. */
    public static boolean isValid(byte[] token) {
        if (token == null || token.length == 0) {
            return false;
        }
        for (byte b : token) {
            if (b <= 0x20 || b >= 0x7F) {
                return false;
            }
        }
        return true;
    }

    /** Whether a PIN field holds any text. */
    public static boolean isValid(String pin) {
        return pin != null && !pin.isEmpty();
    }

    /** The ROM's IFAA manager, or null when the phone has none. */
    public static IFAAManager getIfaaManager(Context context) {
        try {
            return IFAAManagerFactory.getIFAAManager(context, 1);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Base64 text of the first length bytes, on one line (the ID SDK's request fields). */
    public static String encode(byte[] data, int length) throws IOException {
        return Base64.encodeToString(data, 0, length, Base64.NO_WRAP);
    }
}
