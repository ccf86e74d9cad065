package listener

import android.app.Activity
import android.view.View
import navigation.Navigator

/**
 * The block screen's button (action 3): goes to the home screen.
 */
class ActionClickListener(val action: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        Navigator.goHome(activity)
    }
}
