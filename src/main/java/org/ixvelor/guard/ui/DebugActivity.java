package org.ixvelor.guard.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import org.ixvelor.guard.R;
import org.ixvelor.guard.service.DPMTestReceiver;
import org.ixvelor.guard.service.GuardService;
import org.ixvelor.guard.service.MyAccessibilityService;

import java.util.Arrays;

/**
 * Debug screen that binds each button to a listener and an action code. The listeners read
 * devicePolicyManager and adminComponent, so both are set here before any button is bound.
 */
public class DebugActivity extends BaseActivity {
  public ComponentName adminComponent;
  public DevicePolicyManager devicePolicyManager;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, DebugActivity.class));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug);

    devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
    adminComponent = new ComponentName(this, DPMTestReceiver.class);
    // This only warns. The buttons are still bound when the accessibility service instance is
    // absent.
    if (MyAccessibilityService.instance == null) {
      Toast.makeText(this, "需要先打开accessablity权限", Toast.LENGTH_SHORT).show();
    }

    // 绑定按钮点击事件
    findViewById(R.id.btn1).setOnClickListener(new PermissionClickListener(this, 0));
    findViewById(R.id.btn2).setOnClickListener(new PermissionClickListener(this, 1));
    findViewById(R.id.btn3).setOnClickListener(new PermissionClickListener(this, 2));
    findViewById(R.id.btn4).setOnClickListener(new DebugClickListener(this, 0));
    findViewById(R.id.btn5).setOnClickListener(new DebugClickListener(this, 4));
    findViewById(R.id.btn6).setOnClickListener(new DebugClickListener(this, 5));
    findViewById(R.id.btn7).setOnClickListener(new DebugClickListener(this, 6));
    findViewById(R.id.btn8).setOnClickListener(new DebugClickListener(this, 7));
    findViewById(R.id.btn9).setOnClickListener(new DebugClickListener(this, 8));
    findViewById(R.id.btn10).setOnClickListener(new DebugClickListener(this, 9));
    findViewById(R.id.btn11).setOnClickListener(new MiscClickListener(2));
    findViewById(R.id.btn12).setOnClickListener(new DebugClickListener(this, 10));
    findViewById(R.id.btn13).setOnClickListener(new DebugClickListener(this, 11));
    findViewById(R.id.btn14).setOnClickListener(new MiscClickListener(0));
    findViewById(R.id.btn15).setOnClickListener(new MiscClickListener(1));
    findViewById(R.id.btn16).setOnClickListener(new DebugClickListener(this, 1));
    findViewById(R.id.btn17).setOnClickListener(new DebugClickListener(this, 2));
    findViewById(R.id.btn18).setOnClickListener(new DebugClickListener(this, 3));

  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 回调中会告诉你权限是否授权成功
    Log.d("MainActivity", "onRequestPermissionsResult:" + requestCode + "," + Arrays.toString(permissions) + "," + Arrays.toString(grantResults));
  }

  /**
   * Request code 2 is the screen-capture request started by DebugClickListener's default action.
   * Other request codes are ignored here.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 屏幕采集权限回调
    if (requestCode == 2) {
      // A cancelled capture prompt starts nothing. On success the data Intent and the result code
      // are forwarded together to GuardService. The extra keys and the action are plain strings,
      // so renaming them changes what the service receives.
      if (resultCode == RESULT_OK) {
        Intent serviceIntent = new Intent(this, GuardService.class);
        serviceIntent.putExtra("EXTRA_CAPTURE_INTENT", data);  // 传递Intent
        serviceIntent.putExtra("EXTRA_CAPTURE_CODE", resultCode);  // 传递结果码
        serviceIntent.setAction("EXTRA_CAPTURE_ACTION");
        startService(serviceIntent);
      }
    }
  }
}
