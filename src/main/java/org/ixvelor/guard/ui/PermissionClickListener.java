package org.ixvelor.guard.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;

import org.ixvelor.guard.data.ControlManager;
import org.ixvelor.guard.service.MyAccessibilityService;

/**
 * Permission and limit-list actions for DebugActivity. They use the activity's devicePolicyManager
 * and adminComponent, so they depend on its onCreate having run.
 */
public final class PermissionClickListener implements View.OnClickListener {
  public final int action;
  public final DebugActivity activity;

  public PermissionClickListener(DebugActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (action) {

      case 0:
        if (MyAccessibilityService.instance == null) {
          Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activity.startActivity(intent);
        } else {
          Toast.makeText(activity, "accessablity权限 already started", Toast.LENGTH_SHORT).show();
        }
        break;
      case 1:
        // The extra text appears on the system admin prompt. When admin is already active, only a
        // toast is shown.
        if (!activity.devicePolicyManager.isAdminActive(activity.adminComponent)) {
          Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
          intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
          intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "请求激活");
          activity.startActivity(intent);
        } else {
          Toast.makeText(activity, "设备已经激活,请勿重复激活", Toast.LENGTH_SHORT).show();
        }
        break;

      // Any code other than 0 and 1 adds the fixed package to limitedApps. The same set object is
      // passed back to setValue, and that still notifies observers.
      default:

        MutableLiveData limitedApps = ControlManager.limitedApps;
        Object value = limitedApps.getValue();
        HashSet apps = (HashSet) value;
        if (!apps.contains("com.google.android.dialer")) {
          apps.add("com.google.android.dialer");
        }
        limitedApps.setValue(value);
        Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
        break;


    }
  }
}
