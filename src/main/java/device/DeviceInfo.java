package device;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the device to the IFAA server: the text the first request of each flow carries (in
 * Base64) as its ifaa.message.
 */
public final class DeviceInfo {

    public static String collect(Context context) {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("sdk", Build.VERSION.SDK_INT).put("package", context.getPackageName()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the failure record the gesture and PIN screens keep for this user after a success. */
    public static void onAuthSuccess(Context context, int recordType, String transactionType, String userId) {
        context.getSharedPreferences("passwordFailureRecord", 0).edit()
                .remove("USR_FR_" + recordType + transactionType + userId).commit();
    }
}
