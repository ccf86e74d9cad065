/*
 * Points the given intent at the given component and starts it if an activity resolves it.
 * Otherwise it opens the system app-details settings page for this app.
 */
package org.ixvelor.guard.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

class AppSettingsLauncher(private val context: Context) : (Intent, ComponentName) -> Unit {
    override fun invoke(intent: Intent, componentName: ComponentName) {
        intent.component = componentName
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // This new intent hides the caller's one, so the caller's action, extras and component
            // are all dropped on the fallback path.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                setData(Uri.fromParts("package", context.packageName, null))
            }
            context.startActivity(intent)
        }
    }
}
