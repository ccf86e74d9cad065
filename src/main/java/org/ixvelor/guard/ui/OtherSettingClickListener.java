package org.ixvelor.guard.ui;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.s0_2;

import toast.ToastUtils;

import kotlin.collections.t_2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import me.hgj.jetpackmvvm.ext.util.StringExtKt;

import job.JobHelper;

import org.ixvelor.guard.R;
import org.ixvelor.guard.data.UserSession;
import org.ixvelor.guard.service.GuardService;
import org.ixvelor.guard.service.GuardTask;
import org.ixvelor.guard.utils.AppScope;
import org.ixvelor.guard.utils.LogFileCloser;

import config.WhiteListConfig;

import logging.Logger;

import coroutine.ErrorClassifier;

import dialog.DialogUtils;

/**
 * One listener class serves several setting items. action picks the branch, and any value other
 * than 0, 1 or 2 falls to the default branch.
 */
public final class OtherSettingClickListener implements View.OnClickListener {
    public final int action;
    public final OtherSettingActivity activity;

    public OtherSettingClickListener(OtherSettingActivity otherSettingActivity, int action) {
        this.action = action;
        this.activity = otherSettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        OtherSettingActivity otherSettingActivity = this.activity;
        // The action selects which setting item this listener was attached to
        switch (action) {
            case 0:
                Logger.debugEnabled = true;
                // Any job already held in Logger.scope is cancelled before a new one replaces it.
                // Reassigning without cancelling would leave the old job running with no reference
                // to it.
                Job job = Logger.scope;
                if (job != null) {
                    JobHelper.cancel(job);
                }
                Job newJob = ErrorClassifier.launch((CoroutineScope) AppScope.lazyScope.getValue(), null, new LogFileCloser(null), 3);
                Logger.scope = newJob;
                // The device details are logged once per tap, right after debug logging is
                // switched on.
                String deviceInfo = Build.VERSION.SDK_INT + ", " + Build.MANUFACTURER + ", " + Build.MODEL + " " + Build.BRAND + ", " + Build.DISPLAY + ", " + Build.FINGERPRINT + ", " + Build.PRODUCT + ", " + Build.DEVICE;
                Logger.log("openDebugLog ".concat(deviceInfo));
                Logger.log("当前策略:" + StringExtKt.toJson(UserSession.currentUser));
                // Each list is joined with a comma separator, so the log line keeps the list
                // order.
                String blackList = t_2.J0(WhiteListConfig.appBlackList, ",", null, null, null, 62);
                String permissionWhiteList = t_2.J0(WhiteListConfig.whiteListForPermission, ",", null, null, null, 62);
                String activityWhiteList = t_2.J0(WhiteListConfig.whiteList, ",", null, null, null, 62);
                String uninstallPage = t_2.J0(WhiteListConfig.UNINSTALLPAGE, ",", null, null, null, 62);
                String uninstallView = t_2.J0(WhiteListConfig.UNINSTALLVIEW, ",", null, null, null, 62);
                Logger.log("基本信息:\nAppBlackList:" + blackList + "\nWhiteListForPermission:" + permissionWhiteList + "\nWhiteListForActivity:" + activityWhiteList + "\nUninstallPage:" + uninstallPage + "\nUninstallView:" + uninstallView);
                // This work runs on a separate thread, so onClick returns without waiting for it.
                new Thread(new androidx.activity.b_2(15, otherSettingActivity)).start();
                ToastUtils.showToast(otherSettingActivity.getString(R.string.openLogSuccess));
                return;
            case 1:
                // This uses AppScope.scope, not the lazyScope used for the log job above.
                ErrorClassifier.launch(AppScope.scope, null, new UploadLogCoroutine(otherSettingActivity, null), 3);
                return;
            case 2:
                String json = StringExtKt.toJson(UserSession.currentUser);
                // The dialog shows the same JSON string that the copy handler receives.
                DialogUtils.showDialog(otherSettingActivity, "", json, otherSettingActivity.getResources().getString(R.string.confirm), otherSettingActivity.getResources().getString(R.string.copy), s0_2.r, new CopyJsonLambda(otherSettingActivity, json), 128);
                return;
            default:
                // This requires GuardService.sInstance and its workHandler to be set when the item
                // is tapped.
                GuardService.sInstance.workHandler.post(new GuardTask(GuardService.sInstance, 5));
                ToastUtils.showToast(otherSettingActivity.getString(R.string.alreadyPushed));
                return;
        }
    }
}
