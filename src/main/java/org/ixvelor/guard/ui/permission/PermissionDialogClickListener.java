/*
 * Answers a dialog button for the auto-start permission screen. Action 0 requests
 * RECEIVE_BOOT_COMPLETED through the fragment's permissionLauncher, and any other action hands the
 * fragment's context to AutoStartPermissionFragment.openSettings. requireContext throws if the
 * fragment is no longer attached when the button is clicked.
 */
package org.ixvelor.guard.ui.permission;

import android.content.Context;
import android.content.DialogInterface;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AutoStartPermissionFragment owner;

    public PermissionDialogClickListener(AutoStartPermissionFragment autoStartPermissionFragment, int i) {
        this.action = i;
        this.owner = autoStartPermissionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        AutoStartPermissionFragment autoStartPermissionFragment = this.owner;
        switch (i2) {
            case 0:
                autoStartPermissionFragment.permissionLauncher.launch("android.permission.RECEIVE_BOOT_COMPLETED");
                return;
            default:
                Context requireContext = autoStartPermissionFragment.requireContext();
                AutoStartPermissionFragment.openSettings(requireContext);
                return;
        }
    }
}
