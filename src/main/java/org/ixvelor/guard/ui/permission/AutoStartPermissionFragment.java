package org.ixvelor.guard.ui.permission;

import android.content.Context;
import android.content.DialogInterface;

import org.ixvelor.guard.R;
import org.ixvelor.guard.utils.AppUtils;

public class AutoStartPermissionFragment extends PermissionPageFragment {
    /** The vendor's page where auto-start is allowed. */
    public static void openSettings(Context context) {
        AppUtils.INSTANCE.openAppPermissionSettings(context);
    }

    @Override
    protected int description() {
        return R.string.autoStartPermissionDesc;
    }

    @Override
    protected DialogInterface.OnClickListener dialogListener(int action) {
        return new PermissionDialogClickListener(this, action);
    }
}
