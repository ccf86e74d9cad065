package logging;

import android.util.Log;

/** The SDK's Logcat logger. */
public final class Logger {
    private static final String TAG = "IFAA";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
