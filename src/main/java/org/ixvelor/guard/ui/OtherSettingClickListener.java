/*
 * Handles taps on the other-settings screen, where the action value fixed at construction picks
 * one of four behaviours: turn on debug logging, upload logs, show the current user policy as
 * JSON, or push a task to the guard service. All branches read or write shared static state
 * (IfaaCommonUtils, UserSession, WhiteListConfig, GuardService.sInstance) and report back through
 * a toast or a dialog on the owning activity.
 */
package org.ixvelor.guard.ui;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.DispatchLambda;

import app.zenletra.IfaaCommonUtils;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import me.hgj.jetpackmvvm.ext.util.StringExtKt;

import org.ixvelor.guard.R;
import org.ixvelor.guard.data.UserSession;
import org.ixvelor.guard.service.GuardService;
import org.ixvelor.guard.service.GuardTask;
import org.ixvelor.guard.utils.AppScope;
import org.ixvelor.guard.utils.LogFileCloserKt;
import org.ixvelor.guard.utils.ToastUtils;

import config.WhiteListConfig;

import dialog.DialogHelper;

public final class OtherSettingClickListener implements View.OnClickListener {
    /**
     * Switch key for onClick: 0, 1 and 2 have their own branches, and any other value falls to the
     * default branch.
     */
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
                // Sets the global debug flag before anything is logged, so the logJetpack calls
                // below run with debugging already on.
                IfaaCommonUtils.debugEnabled = true;
                // A job may still be stored from an earlier tap. It is cancelled before a new one
                // replaces it, so repeated taps keep at most one tracked closeLogFile job.
                Job job = IfaaCommonUtils.scope;
                if (job != null) {
                    job.cancel(null);
                }
                // The job runs in the lazily created AppScope scope, and its handle is kept in
                // IfaaCommonUtils.scope so the next tap can cancel it.
                Job newJob = BuildersKt.launch(AppScope.lazyScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LogFileCloserKt.closeLogFile(continuation));
                IfaaCommonUtils.scope = newJob;
                // Produces text such as "34, Maker, ModelX BrandY, build, fingerprint, product,
                // device". MODEL and BRAND are separated only by a space.
                String deviceInfo = Build.VERSION.SDK_INT + ", " + Build.MANUFACTURER + ", " + Build.MODEL + " " + Build.BRAND + ", " + Build.DISPLAY + ", " + Build.FINGERPRINT + ", " + Build.PRODUCT + ", " + Build.DEVICE;
                IfaaCommonUtils.logJetpack("openDebugLog ".concat(deviceInfo));
                IfaaCommonUtils.logJetpack("当前策略:" + StringExtKt.toJson(UserSession.currentUser));
                // Each list is joined with commas, so an empty list logs as an empty string after
                // its label.
                String blackList = String.join(",", WhiteListConfig.appBlackList);
                String permissionWhiteList = String.join(",", WhiteListConfig.whiteListForPermission);
                String activityWhiteList = String.join(",", WhiteListConfig.whiteList);
                String uninstallPage = String.join(",", WhiteListConfig.UNINSTALLPAGE);
                String uninstallView = String.join(",", WhiteListConfig.UNINSTALLVIEW);
                IfaaCommonUtils.logJetpack("基本信息:\nAppBlackList:" + blackList + "\nWhiteListForPermission:" + permissionWhiteList + "\nWhiteListForActivity:" + activityWhiteList + "\nUninstallPage:" + uninstallPage + "\nUninstallView:" + uninstallView);
                ToastUtils.show(otherSettingActivity.getString(R.string.openLogSuccess));
                return;
            case 1:
                // The upload job is launched on AppScope.scope and its Job is not kept, so a
                // second tap starts a second upload.
                BuildersKt.launch(AppScope.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UploadLogCoroutineKt.uploadLogCoroutine(otherSettingActivity, continuation));
                return;
            case 2:
                String json = StringExtKt.toJson(UserSession.currentUser);
                // The dialog has an empty title. The confirm button uses the shared dismiss
                // lambda, and the copy button receives the same JSON string that is shown.
                DialogHelper.showDialog(otherSettingActivity, "", json, otherSettingActivity.getResources().getString(R.string.confirm), otherSettingActivity.getResources().getString(R.string.copy), (Function1) DispatchLambda.DialogDismisser, new CopyJsonLambda(otherSettingActivity, json));
                return;
            default:
                // Requires GuardService.sInstance to be set. A null instance throws
                // NullPointerException before the toast appears. The task is queued with code 5 on
                // the service's work handler.
                GuardService.sInstance.workHandler.post(new GuardTask(GuardService.sInstance, 5));
                ToastUtils.show(otherSettingActivity.getString(R.string.alreadyPushed));
                return;
        }
    }
}
