/*
 * Reacts to fingerprint-auth status broadcasts by updating the owning FingerPrintAuthActivity's
 * title, icon and fallback views. The activity is held only weakly, so a broadcast that arrives
 * after it has been collected is logged and dropped. Each broadcast carries an int status that is
 * compared against AuthStatusCode ordinals. Waiting, inputting, cancel, fail, timeout and
 * system-block statuses change nothing here, while RESULT_COMPLETED closes the activity.
 */
package app.auth.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valmeza.etas.IfaaCommon.AuthStatusCode;
import com.valmeza.etas.activity.FingerPrintAuthActivity;

import logging.Logger;

import java.lang.ref.WeakReference;

import org.ixvelor.guard.R;

/**
 * fingerprint-auth state receiver
 */
public final class FingerPrintStatusReceiver extends BroadcastReceiver {
  /**
   * Held weakly so that a registered receiver does not keep the activity alive.
   */
  public WeakReference activityRef = null;

  /**
   * Create an instance of {@link FingerPrintStatusReceiver}
   */
  public FingerPrintStatusReceiver(final FingerPrintAuthActivity activity){
    activityRef = new WeakReference(activity);
  }

  @Override
  public final void onReceive(final Context context, final Intent intent){
    // The status extra defaults to RESULT_COMPLETED, so an intent without it is treated as
    // completion and closes the activity.
    FingerPrintAuthActivity fingerPrintAuthActivity =  (FingerPrintAuthActivity)this.activityRef.get();
    if (fingerPrintAuthActivity == null) {
        Logger.log("fingerPrintAuthActivity reference object has been cleared");
        return;
    }
    // 获取state的值，如果没有则为RESULT_COMPLETED
    final int status = intent.getIntExtra("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_VALUE",
            AuthStatusCode.RESULT_COMPLETED.ordinal());

    // 如果状态为：等待输入或者正在输入，则不处理
    if(status == AuthStatusCode.STATUS_WAITING_FOR_INPUT.ordinal()
            || status == AuthStatusCode.STATUS_INPUTTING.ordinal()){
      return;
    }

    // 未通过
    if(status == AuthStatusCode.STATUS_NO_MATCH.ordinal()){
      fingerPrintAuthActivity.titleImage.setBackgroundResource(R.mipmap.etas_fingerprint);

      // 显示fallback
      if(!fingerPrintAuthActivity.registerMode && fingerPrintAuthActivity.fallbackView.isEnabled()) {
        // The fallback views appear only outside register mode and only while fallbackView is
        // enabled. The retry title and shake below run on every no-match.
        fingerPrintAuthActivity.fallbackView.setVisibility(View.VISIBLE);
        fingerPrintAuthActivity.fallbackLayout.setVisibility(View.VISIBLE);
        fingerPrintAuthActivity.dialogView.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud_1);
      }

      //抖动
      fingerPrintAuthActivity.titleView.setText(R.string.ifaa_again);
      final Animation shake = AnimationUtils.loadAnimation(fingerPrintAuthActivity, R.anim.shake);
      fingerPrintAuthActivity.titleView.startAnimation(shake);

    }else if(status == AuthStatusCode.RESULT_SUCCESS.ordinal()) {
      // 通过
      fingerPrintAuthActivity.cancelView.setEnabled(false);
      // Success disables cancel, switches to the success icon and restores the activity's own
      // title text. Closing waits for a later RESULT_COMPLETED broadcast.
      fingerPrintAuthActivity.titleImage.setBackgroundResource(R.mipmap.etas_fingerprint3);
      fingerPrintAuthActivity.titleView.setText(fingerPrintAuthActivity.titleText);

    }else if(status == AuthStatusCode.RESULT_CANCELED.ordinal()
            || status == AuthStatusCode.RESULT_FAIL.ordinal()
            || status == AuthStatusCode.RESULT_TIMEOUT.ordinal()
            || status == AuthStatusCode.RESULT_SYSTEMBLOCK.ordinal()){
        // 已取消 ---> 超时
        // 多次校验失败 --- > 系统锁定
    }else if(status == AuthStatusCode.RESULT_COMPLETED.ordinal()){
        fingerPrintAuthActivity.finish();
    }
  }
}
