package org.ixvelor.guard.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import org.ixvelor.guard.R
import org.ixvelor.guard.ui.BaseActivity

/**
 * Target of the home-screen shortcut: opens the main screen, as the launcher entry does.
 */
class ShortcutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
        MainActivity.start(this, false)
    }

    companion object {
        /** Asks the launcher to pin a shortcut to this screen. */
        fun pinShortcut(context: Context) {
            val shortcut = ShortcutInfoCompat.Builder(context, "guard")
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(Intent(context, ShortcutActivity::class.java).setAction(Intent.ACTION_VIEW))
                .build()
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
        }
    }
}
