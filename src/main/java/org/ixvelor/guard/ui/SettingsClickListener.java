package org.ixvelor.guard.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens a system settings screen by action string. Code 0 opens tethering, 1 Wi-Fi, 2 data
 * roaming, and any other code Bluetooth.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final MySettingActivity activity;

    public SettingsClickListener(MySettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent("android.settings.TETHER_SETTINGS"));
break;
            case 1:
                activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                break;
            case 2:
                activity.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
                break;
            default:
                activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                break;
        }
    }
}
