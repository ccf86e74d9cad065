/*
 * Dialog confirm callback that opens the permission screen with the settings fragment's context,
 * passing true to the helper.
 */
package org.ixvelor.guard.ui.main

import android.content.DialogInterface
import org.ixvelor.guard.ui.permission.PermissionHelper

class PermissionConfirmListener(private val fragment: SettingFragment) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        PermissionHelper.startPermissionActivity(
            fragment.requireContext(),
            true
        )
    }
}
