package com.valmeza.etas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.biz.EtasAuthenticatorCallback;
import com.valmeza.etas.biz.EtasRegister;
import com.valmeza.etas.views.FaceAuthSuccessView;

import org.ixvelor.guard.R;

import app.auth.ui.FaceAuthStatusReceiver;

/**
 * Face-recognition screen. The register, authentication and callback objects live in static fields
 * between startFaceAuth and this activity, so only one face flow can be served at a time.
 */
public class FaceAuthActivity extends Activity implements View.OnClickListener
{
    //是否禁止按back退出界面
    public boolean backDisabled = false;
    
    public TextView reasonTitleView = null;
    
    public TextView cancelView = null;
    
    public TextView fallbackView = null;
    
    public TextView poweredByView = null;
    
    
    public String reasonTitle = null;
    
    public String fallbackTitle = null;
    
    public FaceAuthStatusReceiver statusReceiver;

    public LinearLayout faceAuthLayout = null;
    
    public LinearLayout fallbackLayout = null;
    
    //标记是否注册
    public boolean registerMode = false;
    
    public static EtasRegister register = null;
    
    public static EtasAuthentication authentication = null;
    
    public static EtasAuthenticatorCallback callback = null;
    
    public FaceAuthSuccessView successView = null;
    
    public ImageView faceImage = null;
    
    public int attemptCount = 0;
    
    //成功视图宽高中的较小值
    public static int viewSize;

    /**
     * Stores the flow objects, opens this screen only on STATUS_WAITING_FOR_INPUT, then broadcasts
     * every status, including that one, to the open screen.
     */
    public static void startFaceAuth(boolean registerMode,
            EtasRegister register,
            EtasAuthentication authentication,
            IfaaBaseInfo baseInfo,
            IfaaCommon.AuthStatusCode authStatus,
            EtasAuthenticatorCallback callback)
    {
        Context context = baseInfo.getContext().getApplicationContext();
        
        FaceAuthActivity.authentication = authentication;
        FaceAuthActivity.register = register;
        // Each call overwrites all three static fields, so a second flow replaces the first flow's
        // callback.
        FaceAuthActivity.callback = callback;
        
        if (authStatus == IfaaCommon.AuthStatusCode.STATUS_WAITING_FOR_INPUT)
        {
            Intent intent = new Intent();
            intent.setClass(context, FaceAuthActivity.class);
            // The context is the application context, and starting an activity from outside an
            // activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("reasonTitle", baseInfo.getReasionTitle());
            intent.putExtra("fallbackTitle", baseInfo.getFallbackTitle());
            intent.putExtra("registerStatus",registerMode);
            context.startActivity(intent);
        }
        
        // The status travels as an enum ordinal, so reordering AuthStatusCode changes what the
        // receiver decodes.
        int authStatusCode = authStatus.ordinal();
        Intent statusIntent = new Intent("com.valmeza.etas.activity.FaceAuthActivity_status_action");
        statusIntent.putExtra("com.valmeza.etas.activity.FaceAuthActivity_status_value", authStatusCode);
        // Limits delivery to receivers in this app's own package.
        statusIntent.setPackage(context.getPackageName());
        context.sendBroadcast(statusIntent);
    }
    
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {   
        super.onCreate(savedInstanceState);
        android.os.Debug.stopMethodTracing();
        // The action must match the one startFaceAuth broadcasts. Broadcasts sent before this
        // registration are not delivered to this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valmeza.etas.activity.FaceAuthActivity_status_action");
        statusReceiver = new FaceAuthStatusReceiver(this, this);
        ContextCompat.registerReceiver(this, statusReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        
        Intent intent = getIntent();
        reasonTitle = intent.getStringExtra("reasonTitle");
        fallbackTitle = intent.getStringExtra("fallbackTitle");
        registerMode = intent.getBooleanExtra("registerStatus", false);
        
        setContentView(R.layout.activity_face_auth);
        reasonTitleView  = (TextView)findViewById(R.id.tv_reasion_title);
        reasonTitleView.setText(reasonTitle);
        successView = (FaceAuthSuccessView)findViewById(R.id.success_view);
        faceImage = (ImageView)findViewById(R.id.face_image);
        faceAuthLayout = (LinearLayout)findViewById(R.id.ll_face_auth);
        fallbackLayout = (LinearLayout)findViewById(R.id.ll_fallback);
        
        cancelView = (TextView)findViewById(R.id.tv_cancle); 
        cancelView.setOnClickListener(this);
        fallbackView  = (TextView)findViewById(R.id.tv_fallback);
        fallbackView.setOnClickListener(this);
        poweredByView = (TextView)findViewById(R.id.tvPoweredByIfaa);
        if(IfaaBaseInfo.showPowerByIfaaTv){
        	poweredByView.setVisibility(View.VISIBLE);
        }else{
        	poweredByView.setVisibility(View.GONE);
        }
        
        Animation animation = AnimationUtils.loadAnimation(FaceAuthActivity.this, R.anim.face_auth_anim);
        faceImage.startAnimation(animation);
    }
    
    /**
     * Always applies the transparent theme, whatever resource is requested.
     */
    @Override  
    public final void setTheme(int resid) {
    	super.setTheme(R.style.ifaa_TransparentTheme); 
    }
    
    /**
     * Cancels face recognition again even if cancelAuth already did. The receiver is unregistered
     * exactly once, matching onCreate. The static references are released so they do not outlive
     * this screen.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        ETASManager.ifaaCancel(FaceAuthActivity.this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE);
        this.unregisterReceiver(statusReceiver);
        if(register != null)register = null;
        if(authentication != null)authentication = null;
        if(callback != null) callback = null;
    }
    
    @Override
    public final void onPause()
    {
        super.onPause();
    }
    
    /**
     * Width and height are 0 before layout, so the size is read only once the window has focus.
     * The field is static, so the last focused screen sets it.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            viewSize = Math.min(successView.getWidth(), successView.getHeight());
        }
    }
    
    /**
     * Reports CANCELED through onResult, then onStatus, then closes. callback must be non-null,
     * and onDestroy clears it.
     */
    public final void cancelAuth() {
        ETASManager.ifaaCancel(FaceAuthActivity.this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE);
        EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED, "认证操作已被取消");
        callback.onResult(result);
        callback.onStatus(IfaaCommon.AuthStatusCode.RESULT_CANCELED);
        FaceAuthActivity.this.finish();
    }
    
    /**
     * At attemptCount 0 or 1, fallback restarts the animation and retries. From 2 onward it ends
     * the flow with RESULT_FALLBACK.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == cancelView.getId()) {
            cancelAuth();
        }
        if (v.getId() == fallbackView.getId()) {
            if (attemptCount <= 1) {
                Animation animation = AnimationUtils.loadAnimation(FaceAuthActivity.this, R.anim.face_auth_anim);
                faceImage.startAnimation(animation);
                if (registerMode) {
                    // In register mode, register must be non-null. Otherwise authentication must
                    // be.
                    register.authAgain();
                } else {
                    authentication.authAgain();
                }
            } else {
                ETASManager.ifaaCancel(FaceAuthActivity.this, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE);
                EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK, "认证操作已被取消并跳转到其他操作");
                callback.onResult(result);
                callback.onStatus(IfaaCommon.AuthStatusCode.RESULT_FALLBACK);
                FaceAuthActivity.this.finish();
            }
        }
    }
    
    /**
     * Raises the counter that the fallback button checks.
     */
    public static void incrementAttemptCount(FaceAuthActivity activity) {
        activity.attemptCount++;
    }

    /**
     * Reports AUTH_FAIL through the static callback, not one tied to this activity, then closes
     * the given screen.
     */
    public static void notifyAuthFailed(FaceAuthActivity activity) {
        EtasResult result = new EtasResult(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_AUTH_FAIL, "验证失败，系统人脸不匹配");
        callback.onResult(result);
        callback.onStatus(IfaaCommon.AuthStatusCode.RESULT_FAIL);
        activity.finish();
    }
    

    /**
     * 返回键取消认证
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back press is always consumed. When backDisabled is set it does nothing, so the
        // default finish never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            if (!backDisabled)
            {
                cancelAuth();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
