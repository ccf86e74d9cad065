package device

import android.content.Context
import android.os.Build
import org.json.JSONObject

/**
 * The IFAA SDK's device helpers: the device description its requests carry, and the password
 * failure record the gesture and PIN screens keep per user.
 */
object DeviceInfo {
    /** Brand, model and Android version, as JSON text. */
    @JvmStatic
    fun collect(context: Context): String {
        return JSONObject()
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("sdk", Build.VERSION.SDK_INT)
            .put("package", context.packageName)
            .toString()
    }

    @JvmStatic
    fun onAuthSuccess(context: Context, recordType: Int, account: String?, suffix: String?) {
        val editor = context.getSharedPreferences("passwordFailureRecord", 0).edit()
        // The key joins "USR_FR_", recordType, account and suffix; a null account or suffix adds
        // the text "null". commit writes synchronously.
        editor.remove("USR_FR_" + recordType + account + suffix)
        editor.commit()
    }
}
