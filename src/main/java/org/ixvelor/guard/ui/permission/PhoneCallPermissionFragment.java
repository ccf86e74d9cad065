package org.ixvelor.guard.ui.permission;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import org.ixvelor.guard.R;

/** Asks for CALL_PHONE, then READ_PHONE_STATE, then READ_CALL_LOG (PermissionResultCallback). */
public class PhoneCallPermissionFragment extends PermissionPageFragment {
    public ActivityResultLauncher<String> secondPermissionLauncher;
    public ActivityResultLauncher<String> thirdPermissionLauncher;

    @Override
    protected int description() {
        return R.string.phoneCallPermissionDesc;
    }

    @Override
    protected DialogInterface.OnClickListener dialogListener(int action) {
        return null;
    }

    @Override
    protected ActivityResultCallback<Boolean> resultCallback() {
        return new PermissionResultCallback(this, 0);
    }

    @Override
    protected void ask() {
        permissionLauncher.launch("android.permission.CALL_PHONE");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secondPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this, 1));
        thirdPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this, 2));
    }
}
