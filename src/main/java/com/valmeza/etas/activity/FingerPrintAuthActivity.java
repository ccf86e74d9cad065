package com.valmeza.etas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;

import org.ixvelor.guard.R;

import app.auth.ui.FingerPrintStatusReceiver;

import app.zenletra.IfaaCommonUtils;

import logging.Logger;

/**
 * Dialog-style fingerprint prompt. It closes itself whenever it leaves the foreground.
 */
public class FingerPrintAuthActivity extends Activity implements View.OnClickListener {

	public TextView titleView;
	public TextView poweredByView;
	public TextView cancelView = null;
	public TextView fallbackView = null;
	public LinearLayout fallbackLayout;
	public String titleText;
	public ImageView titleImage;

	public Boolean registerMode = false;; // 标记是否为注册时指纹状态

	/**
	 * 点击了备用方式按钮时置为true
	 */
	public static Boolean fallbackSelected = false;
	public FingerPrintStatusReceiver statusReceiver;
	public boolean finished = false;

	public View dialogView;

	/**
	 * Launches the prompt on STATUS_WAITING_FOR_INPUT. On RESULT_SYSTEMBLOCK it blocks the calling
	 * thread for 100 ms before broadcasting. The status is sent as an ordinal.
	 */
	public static void dispatchStatus(IfaaBaseInfo baseInfo,
			IfaaCommon.AuthStatusCode authStatus, Boolean registerMode) {
		Context context = baseInfo.getContext().getApplicationContext();
		if (authStatus == IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT) {
			Intent intent = new Intent();
			intent.setClass(context, FingerPrintAuthActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The key spelling must match the read in onCreate.
			intent.putExtra("reasionTitle", baseInfo.getReasionTitle());
			intent.putExtra("fallbackTitle", baseInfo.getFallbackTitle());
			intent.putExtra("registerStatus", registerMode);
			context.startActivity(intent);
		} else if (authStatus == IfaaCommon.AuthStatusCode.RESULT_SYSTEMBLOCK) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				// Restores the interrupt flag for the caller. The status broadcast is still sent.
				Thread.currentThread().interrupt();
				Logger.error("FingerPrintAuthActivity onStatus error:" + e1.getMessage());
			}
		}
		int authStatusCode = authStatus.ordinal();
		Intent statusIntent = new Intent("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_ACTION");
		statusIntent.putExtra("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_VALUE", authStatusCode);
		statusIntent.setPackage(context.getPackageName());
		context.sendBroadcast(statusIntent);
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		android.os.Debug.stopMethodTracing();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_ACTION");

		statusReceiver = new FingerPrintStatusReceiver(FingerPrintAuthActivity.this);
		ContextCompat.registerReceiver(this, statusReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		// Reset on every create, because the field belongs to the instance.
		finished = false;
		Intent intent = getIntent();
		String title = intent.getStringExtra("reasionTitle");
		String fallbackTitle = intent.getStringExtra("fallbackTitle");
		registerMode = intent.getBooleanExtra("registerStatus", false);

		setContentView(R.layout.fingerprintauth);

		// Get view elements
		titleView = (TextView) findViewById(R.id.textDialog_title);
		cancelView = (TextView) findViewById(R.id.tv_fpCancel);
		cancelView.setOnClickListener(this);

		fallbackView = (TextView) findViewById(R.id.tv_fallback);
		fallbackLayout = (LinearLayout) findViewById(R.id.lo_fallback);
		titleImage =  (ImageView) findViewById(R.id.dialog_title_image);
		// With a blank title the button gets no listener, so onClick is reached only from cancel.
		if (IfaaCommonUtils.isBlank(fallbackTitle)) {
			fallbackView.setEnabled(false);

		} else {
			fallbackView.setEnabled(true);
			fallbackView.setOnClickListener(this);
			fallbackView.setText(fallbackTitle);
		}


		dialogView = findViewById(R.id.fpdialog);
		// Set view elements based on parameters
		this.titleText = title;
		titleView.setText(title);

		poweredByView = (TextView) findViewById(R.id.tvPoweredByIfaa);
		if (IfaaBaseInfo.showPowerByIfaaTv) {
			poweredByView.setVisibility(View.VISIBLE);
		} else {
			poweredByView.setVisibility(View.GONE);
		}


	}

	@Override
	public final void setTheme(int resid) {
		super.setTheme(R.style.ifaa_TransparentTheme);
	}

	/**
	 * Consumes every touch that reaches the activity.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		ETASManager.ifaaCancel(FingerPrintAuthActivity.this,
				IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
		this.unregisterReceiver(statusReceiver);
	}

	/**
	 * Finishing on pause ends the prompt on any interruption. onDestroy then cancels the
	 * fingerprint request.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		titleView.clearAnimation();
		finish();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Both buttons cancel and close. Only fallback sets the static flag, which nothing in this
	 * class resets.
	 */
	public void onClick(View v) {
		if (v.getId() == fallbackView.getId()) {
			fallbackSelected = true;
		}

		ETASManager.ifaaCancel(FingerPrintAuthActivity.this,
				IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
		finish();
	}

	/**
	 * super.finish runs on every call. The flag only records that finish was reached, for example
	 * from onClick and then again from onPause.
	 */
	public final void finish() {

		if (!finished) {
			finished = true;
		}
		super.finish();
	}

}
