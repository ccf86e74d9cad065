/*
 * Logs the user out when the dialog is confirmed. It clears the in-memory session, overwrites the
 * persisted "user" and "user_token" entries with empty strings, and finishes the host activity.
 */
package org.ixvelor.guard.ui.main

import android.content.DialogInterface
import android.content.Intent
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.service.GuardService
import org.ixvelor.guard.ui.login.LoginActivity
import org.ixvelor.guard.ui.permission.PermissionHelper

class LogoutConfirmListener(private val fragment: SettingFragment) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        UserSession.currentUser = null
        UserSession.token = ""
        PermissionHelper.writePreference("", "user")
        PermissionHelper.writePreference("", "user_token")
        fragment.requireActivity().finish()
        // It then stops GuardService and launches the login screen, using the fragment's context.
        fragment.requireContext().stopService(Intent(fragment.requireContext(), GuardService::class.java))
        LoginActivity.launchLogin(fragment.requireContext())
    }
}
