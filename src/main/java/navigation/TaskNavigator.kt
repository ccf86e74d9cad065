package navigation

import android.app.Activity

/** Back on a screen that was started in a task of its own. */
object TaskNavigator {
    /** Sends the task behind the others; the screen then finishes in onStop. */
    @JvmStatic
    fun handleBack(activity: Activity) {
        activity.moveTaskToBack(true)
    }
}
