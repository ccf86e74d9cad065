package org.ixvelor.guard.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;

import org.ixvelor.guard.R;
import org.ixvelor.guard.data.ControlManager;
import org.ixvelor.guard.utils.AppUtils;
import org.ixvelor.guard.utils.ToastUtils;

/**
 * Runs one debug action chosen by the code given at construction. Codes 0 to 10 have their own
 * cases, and any other code asks for screen capture.
 */
public final class DebugClickListener implements View.OnClickListener {
  public final int action;
  public final DebugActivity activity;

  public DebugClickListener(DebugActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0:
        // Expects limitedApps to already hold a set. The set is changed in place and then passed
        // to setValue so that observers are notified.
        MutableLiveData limitedApps = ControlManager.limitedApps;
        HashSet apps = (HashSet) limitedApps.getValue();
        apps.remove("com.google.android.dialer");
        limitedApps.setValue(apps);
        Toast.makeText(activity, "移出成功", Toast.LENGTH_SHORT).show();
        break;
      case 1:
        ToastUtils.showNotification(activity, activity.getResources().getString(R.string.app_name) + "孩子端", "1");
        break;
      case 2:
        // The export runs on a new thread, so this toast shows at once, before the log file is
        // written.
        new Thread(new LogExportTask(activity, 1)).start();
        ToastUtils.show("保存日志成功");
        break;
      case 3:
        // Mode 0 of LogExportTask re-uploads app icons; it does not write logs.
        new Thread(new LogExportTask(activity,0)).start();
        break;
      case 4:
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // Check if the app has usage stats permission
        boolean hasUsageStatsPermission = (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName()) == AppOpsManager.MODE_ALLOWED);
        // If the app does not have the permission, prompt the user to grant it
        if (!hasUsageStatsPermission) {
          Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
          // Opens usage-access settings only when the op is not MODE_ALLOWED. Request code 0 has
          // no branch in onActivityResult, so the result is ignored.
          activity.startActivityForResult(intent, 0);
        }
        break;
      case 5:
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        break;
      case 6:
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        String packageName = activity.getPackageName();
        // The system prompt is shown only while the app is still subject to battery optimization.
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
          Intent intent2 = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
          intent2.setData(Uri.parse("package:" + packageName));
          activity.startActivity(intent2);
        } else {
          Toast.makeText(activity, "已忽略电池优化", Toast.LENGTH_SHORT).show();
        }
        break;
      case 7:
        if (AppUtils.INSTANCE.isBackgroundPopupAllowed(activity)) {
          Toast.makeText(activity, "以支持后台弹出界面", Toast.LENGTH_SHORT).show();
        } else {
          AppUtils.INSTANCE.openAppPermissionSettings(activity);
        }
        break;
      case 8:
        int result7 = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int result8 = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        // The prompt asks for both permissions, but only when neither is granted. Either one on
        // its own counts as granted.
        if (result7 != PackageManager.PERMISSION_GRANTED && result8 != PackageManager.PERMISSION_GRANTED) { // 请求权限
          ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        } else {
          Toast.makeText(activity, "已获取地理位置权限", Toast.LENGTH_SHORT).show();
        }
        break;
      case 9:
         MySettingActivity.Companion.start(activity, true);
        break;
      case 10:

        // Uses request code 1. DebugActivity's callback only logs the outcome.
        boolean hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
          // 请求权限
          ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        } else {
          // 权限已授予，可以发送通知
          Toast.makeText(activity, "已获取通知权限", Toast.LENGTH_SHORT).show();
        }
        break;
      // Request code 2 ties the result to DebugActivity.onActivityResult, which hands the grant to
      // GuardService.
      default:
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        activity.startActivityForResult(captureIntent, 2);
        break;
    }
  }
}
