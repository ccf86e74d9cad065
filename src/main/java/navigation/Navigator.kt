package navigation

import android.app.Activity
import android.content.Intent

/**
 * Leaves the app for the home screen.
 */
object Navigator {
    @JvmStatic
    fun goHome(activity: Activity) {
        activity.startActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
