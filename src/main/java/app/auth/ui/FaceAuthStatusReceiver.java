package app.auth.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.views.FaceAuthSuccessView;
import com.valmeza.etas.views.SuccessEndListener;
import com.valmeza.etas.views.SuccessUpdateListener;

import app.zenletra.IfaaCommonUtils;

import java.lang.ref.WeakReference;

import org.ixvelor.guard.R;

// 状态广播接收器
public final class FaceAuthStatusReceiver extends BroadcastReceiver {
  
  /**
   * Counters, flags and finish() go through act, held strongly; the views are read from the weakly
   * held activity.
   */
  public final FaceAuthActivity act;
  public final WeakReference activityRef;
  
  /**
   * Takes the activity twice: once as owner for state and once to reach views without keeping them
   * alive.
   */
  public FaceAuthStatusReceiver(final FaceAuthActivity owner, final FaceAuthActivity activity) {
    this.act = owner;
	this.activityRef = new WeakReference(activity);
  }

  /**
   * This method is called when the BroadcastReceiver is receiving an Intent
   * broadcast.  During this time you can use the other methods on
   * BroadcastReceiver to view/modify the current result values.  This method
   * is always called within the main thread of its process, unless you
   * explicitly asked for it to be scheduled on a different thread using
   * {@link android.content.Context#registerReceiver(BroadcastReceiver,
   * IntentFilter, String, Handler)}. When it runs on the main
   * thread you should
   * never perform long-running operations in it (there is a timeout of
   * 10 seconds that the system allows before considering the receiver to
   * be blocked and a candidate to be killed). You cannot launch a popup dialog
   * in your implementation of onReceive().
   *
   * <p><b>If this BroadcastReceiver was launched through a &lt;receiver&gt; tag,
   * then the object is no longer alive after returning from this
   * function.</b>  This means you should not perform any operations that
   * return a result to you asynchronously -- in particular, for interacting
   * with services, you should use
   * {@link android.content.Context#startService(Intent)} instead of
   * {@link android.content.Context#bindService(Intent, ServiceConnection, int)}.
   * If you wish to interact with a service that is already running and previously
   * bound using bindService(), you can use {@link #peekService}.
   *
   * <p>The Intent filters used in {@link android.content.Context#registerReceiver}
   * and in application manifests are <em>not</em> guaranteed to be exclusive. They
   * are hints to the operating system about how to find suitable recipients. It is
   * possible for senders to force delivery to specific recipients, bypassing filter
   * resolution.  For this reason, {@link #onReceive(Context, Intent) onReceive()}
   * implementations should respond only to known actions, ignoring any unexpected
   * Intents that they may receive.
   *
   * @param context The Context in which the receiver is running.
   * @param intent  The Intent being received.
   */
  @Override
  public final void onReceive(final Context context, final Intent intent) {
	  
	// A broadcast can arrive after the activity is collected; nothing is touched then.
	FaceAuthActivity faceAuthActivity = (FaceAuthActivity)this.activityRef.get();
	if (faceAuthActivity == null) {
		return;
	}
	
	// Statuses are compared by ordinal, so the sender must use the same AuthStatusCode order. A
	// missing extra reads as RESULT_COMPLETED, which no branch handles, so the broadcast is
	// ignored.
	int status = intent.getIntExtra("com.valmeza.etas.activity.FaceAuthActivity_status_value", IfaaCommon.AuthStatusCode.RESULT_COMPLETED.ordinal());
	if (status == IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT.ordinal()) {
      faceAuthActivity.reasonTitleView.setText(R.string.ifaa_face_dialog_title);
    } else if (status == IfaaCommon.AuthStatusCode.STATUS_NO_MATCH.ordinal()) {
      faceAuthActivity.reasonTitleView.setText(R.string.ifaa_again);
    } else if (status == IfaaCommon.AuthStatusCode.RESULT_TIMEOUT.ordinal()) {
      faceAuthActivity.reasonTitleView.setText(R.string.ifaa_face_authentication_timeout);

	  faceAuthActivity.faceImage.setVisibility(View.VISIBLE);
      final Animation shake = AnimationUtils.loadAnimation(faceAuthActivity, R.anim.shake);
      faceAuthActivity.faceImage.startAnimation(shake);

      faceAuthActivity.fallbackLayout.setVisibility(View.VISIBLE); // 显示fallback
      faceAuthActivity.faceAuthLayout.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud_1);

      // The first timeout, with attemptCount at 0, offers a retry. From the second one on,
      // register mode or a blank fallback title ends the flow through notifyAuthFailed; otherwise
      // the fallback title is shown.
      if (this.act.attemptCount >= 1) {
        if (this.act.registerMode || IfaaCommonUtils.isBlank(this.act.fallbackTitle)) {
          FaceAuthActivity.notifyAuthFailed(this.act);
        } else {  // 恢复fallback显示
          faceAuthActivity.fallbackView.setText(this.act.fallbackTitle);
          faceAuthActivity.faceAuthLayout.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud);
        }
      } else {
        faceAuthActivity.fallbackView.setText(R.string.ifaa_again);
      }

      // Counted after the check, so the first failure sees 0 and the second sees 1.
      FaceAuthActivity.incrementAttemptCount(this.act);
    } else if (status == IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK.ordinal()) { // 提示系统被锁定
      faceAuthActivity.reasonTitleView.setText(R.string.ifaa_face_verify_locked);
      final EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK,
              "\u8fde\u7eed\u591a\u6b21\u6821\u9a8c\u5931\u8d25\uff0c\u4eba\u8138\u6821\u9a8c\u88ab\u6682\u65f6\u9501\u5b9a");
      FaceAuthActivity.callback.onResult(result);
      FaceAuthActivity.callback.onStatus(IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK);
      this.act.finish();
    } else if (status == IfaaCommon.AuthStatusCode.RESULT_FAIL.ordinal()) {
      faceAuthActivity.reasonTitleView.setText(R.string.ifaa_face_authentication_failed);

      faceAuthActivity.faceImage.setVisibility(View.VISIBLE);
      final Animation shake = AnimationUtils.loadAnimation(faceAuthActivity, R.anim.shake);
      faceAuthActivity.faceImage.startAnimation(shake);

      faceAuthActivity.fallbackLayout.setVisibility(View.VISIBLE); // 显示fallback
      faceAuthActivity.faceAuthLayout.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud_1);

      // Same rule as for timeouts, and both share one attempt counter.
      if (this.act.attemptCount >= 1) {
        if (this.act.registerMode || IfaaCommonUtils.isBlank(this.act.fallbackTitle)) {
          FaceAuthActivity.notifyAuthFailed(this.act);
        } else {
          faceAuthActivity.fallbackView.setText(this.act.fallbackTitle);
          faceAuthActivity.faceAuthLayout.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud);
        }
      } else {
        faceAuthActivity.fallbackView.setText(R.string.ifaa_again);
      }

      FaceAuthActivity.incrementAttemptCount(this.act);
    } else if (status == IfaaCommon.AuthStatusCode.RESULT_SUCCESS.ordinal()) {
      faceAuthActivity.faceImage.clearAnimation();
      faceAuthActivity.faceImage.setVisibility(View.GONE);

      // Back and cancel are disabled here, so the flow cannot be cancelled once success is shown.
      this.act.backDisabled = true;
      faceAuthActivity.cancelView.setEnabled(false);
      faceAuthActivity.reasonTitleView.setText(R.string.ifaa_face_authentication_succeeded);

      // 播放成功动画（圆环后接两段对勾）, after which the screen closes
      final FaceAuthSuccessView successView = faceAuthActivity.successView;
      // Radius is half the view size minus 20, e.g. viewSize 400 gives 180; a half size of 0 or
      // less falls back to 150, giving 130.
      final int halfSize = FaceAuthActivity.viewSize / 2;
      successView.radius = (halfSize <= 0 ? 150 : halfSize) - 20.0F;
      final AnimatorSet animatorSet = successView.animatorSet;
      // A running animation is left alone, so a repeated success broadcast does not restart it.
      if (animatorSet == null || !animatorSet.isRunning()) {
        // Progress and both tick lengths restart from zero so the drawing begins empty.
        successView.sweepAngle = 0;
        successView.rightTickOffset = successView.leftTickOffset = 0.0F;
        successView.arcPaint.setColor(-1);
        successView.tickPaint.setColor(-1);
        final int width = successView.getWidth();
        final int height = successView.getHeight();
        // The centre comes from the current size; before layout it is 0,0.
        successView.centerX = width / 2;
        successView.centerY = height / 2;
        // The circle sweeps 0 to 360 in 200 ms; each tick line grows to half the radius in 100 ms,
        // e.g. 90 for radius 180.
        successView.sweepAnimator = ValueAnimator.ofInt(0, 360);
        successView.leftTickAnimator = ValueAnimator.ofFloat(0.0F, successView.radius / 2.0F);
        successView.rightTickAnimator = ValueAnimator.ofFloat(0.0F, successView.radius / 2.0F);
        successView.sweepAnimator.setDuration(200L);
        successView.leftTickAnimator.setDuration(100L);
        successView.rightTickAnimator.setDuration(100L);
        // Indices 0, 1 and 2 pair with the circle, first line and second line animators.
        successView.sweepAnimator.addUpdateListener(new SuccessUpdateListener(successView, 0));
        successView.leftTickAnimator.addUpdateListener(new SuccessUpdateListener(successView, 1));
        successView.rightTickAnimator.addUpdateListener(new SuccessUpdateListener(successView, 2));
        // Plays circle, then first line, then second line: 400 ms in total.
        animatorSet.play(successView.sweepAnimator).before(successView.leftTickAnimator);
        animatorSet.play(successView.rightTickAnimator).after(successView.leftTickAnimator);
        animatorSet.addListener(new SuccessEndListener(successView));
        animatorSet.start();
      }
    }
  }
}
