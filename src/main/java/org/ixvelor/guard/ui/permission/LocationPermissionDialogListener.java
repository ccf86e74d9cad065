/*
 * Answers a dialog button for the location permission screen. Action 0 asks for fine location
 * through the fragment's permissionLauncher, and any other action opens this app's system details
 * page, where the user can change the permission by hand. The button index passed to onClick is
 * ignored, so the action chosen at construction alone decides what happens.
 */
package org.ixvelor.guard.ui.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LocationPermissionFragment owner;

    public LocationPermissionDialogListener(LocationPermissionFragment locationPermissionFragment, int i) {
        this.action = i;
        this.owner = locationPermissionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        LocationPermissionFragment locationPermissionFragment = this.owner;
        switch (i2) {
            case 0:
                locationPermissionFragment.permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                return;
            default:
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", locationPermissionFragment.requireContext().getPackageName(), null));
                locationPermissionFragment.startActivity(intent);
                return;
        }
    }
}
