/*
 * Answers a dialog button for the notification permission screen. Action 0 requests
 * POST_NOTIFICATIONS through the fragment's permissionLauncher, and any other action opens the
 * system details page for this app's package. The button index passed to onClick is unused, so
 * each button needs its own instance built with the matching action.
 */
package org.ixvelor.guard.ui.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class NotificationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final NotificationPermissionFragment owner;

    public NotificationPermissionDialogListener(NotificationPermissionFragment notificationPermissionFragment, int i) {
        this.action = i;
        this.owner = notificationPermissionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        NotificationPermissionFragment notificationPermissionFragment = this.owner;
        switch (i2) {
            case 0:
                notificationPermissionFragment.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                return;
            default:
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", notificationPermissionFragment.requireContext().getPackageName(), null));
                notificationPermissionFragment.startActivity(intent);
                return;
        }
    }
}
