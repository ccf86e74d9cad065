package logging;

import android.util.Log;

/**
 * The IFAA SDK's log: tagged Logcat lines.
 */
public final class Logger {
    public static final String TAG = "IFAA";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
