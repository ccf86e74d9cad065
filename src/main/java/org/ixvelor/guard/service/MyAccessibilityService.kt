package org.ixvelor.guard.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import config.WhiteListConfig
import org.ixvelor.guard.data.AppUsageTracker
import org.ixvelor.guard.ui.CheckBlockActivity

/**
 * Sees each window that comes to front: the app in front goes to AppUsageTracker, and an uninstall page for this
 * app is covered by CheckBlockActivity, which leaves it.
 */
class MyAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: return
        val className = event.className?.toString()
        if (className in WhiteListConfig.UNINSTALLPAGE && isAboutThisApp(event)) {
            startActivity(Intent(this, CheckBlockActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        val now = System.currentTimeMillis()
        AppUsageTracker.handler.post { AppUsageTracker.onForeground(packageName, now) }
    }

    private fun isAboutThisApp(event: AccessibilityEvent): Boolean {
        val label = applicationInfo.loadLabel(packageManager).toString()
        val texts = event.text.joinToString(" ")
        return texts.contains(label) && WhiteListConfig.UNINSTALLVIEW.any { texts.contains(it) }
    }

    override fun onInterrupt() {}

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    companion object {
        /** The connected service, null while the accessibility permission is off. */
        @JvmField
        var instance: MyAccessibilityService? = null
    }
}
