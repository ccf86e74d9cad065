package org.ixvelor.guard.ui.permission;

import android.content.DialogInterface;

import org.ixvelor.guard.R;

public class LocationPermissionFragment extends PermissionPageFragment {
    @Override
    protected int description() {
        return R.string.locationPermissionDesc;
    }

    @Override
    protected DialogInterface.OnClickListener dialogListener(int action) {
        return new LocationPermissionDialogListener(this, action);
    }
}
