/*
 * Chains the phone-related permission requests of PhoneCallPermissionFragment. On a grant, action
 * 0 requests READ_PHONE_STATE through the second launcher, action 1 requests READ_CALL_LOG through
 * the third, and any other action calls onPermissionsGranted. A denial at any step stops the chain
 * there.
 */
package org.ixvelor.guard.ui.permission;

import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final int action;
    public final PhoneCallPermissionFragment owner;

    public PermissionResultCallback(PhoneCallPermissionFragment phoneCallPermissionFragment, int i) {
        this.action = i;
        this.owner = phoneCallPermissionFragment;

    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.action;
        PhoneCallPermissionFragment phoneCallPermissionFragment = this.owner;
        switch (i) {
            case 0: {
                // Unboxing throws if the launcher's result is not a Boolean.
                boolean granted = (Boolean) obj;
                if (granted) {
                    phoneCallPermissionFragment.secondPermissionLauncher.launch("android.permission.READ_PHONE_STATE");
                }
                return;
            }
            case 1: {
                boolean granted = (Boolean) obj;
                if (granted) {
                    phoneCallPermissionFragment.thirdPermissionLauncher.launch("android.permission.READ_CALL_LOG");
                }
                return;
            }
            default: {
                boolean granted = (Boolean) obj;
                if (granted) {
                    phoneCallPermissionFragment.onPermissionsGranted();
                }
                return;
            }
        }
    }
}
