package org.ixvelor.guard.ui.permission;

import android.content.DialogInterface;

import org.ixvelor.guard.R;

public class NotificationPermissionFragment extends PermissionPageFragment {
    @Override
    protected int description() {
        return R.string.notificationPermissionDesc;
    }

    @Override
    protected DialogInterface.OnClickListener dialogListener(int action) {
        return new NotificationPermissionDialogListener(this, action);
    }
}
