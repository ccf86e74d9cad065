package com.valmeza.etas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.views.DisplayMode;
import com.valmeza.etas.views.GestureIndicator;
import com.valmeza.etas.views.GestureIndicatorGroup;
import com.valmeza.etas.views.GestureLockViewGroup;


import java.util.ArrayList;
import java.util.List;

import org.ixvelor.guard.R;

import app.auth.ui.NoTitleActivity;
import app.auth.ui.PersistThread;
import app.auth.ui.GesturePrompt;

import app.util2.MultiPurposeHolder;

/**
 * Gesture pattern screen. IFAA_IS_REGISTER_VIEW selects enrollment, which shows the indicator, or
 * verification, which shows the drawn path and head icon.
 */
public class GestureLockActivity extends NoTitleActivity {

    public final long timeoutMillis = 600L; // 600 ms

    public final MultiPurposeHolder patternListener;

    public List pathList = null;

    public GestureLockViewGroup lockOnGroup = null;

    public GestureIndicatorGroup indicatorGroup = null;

    // 是否注册界面
    public boolean registerView = false;

    /**
     * Default used when the IFAA_MAX_AUTH_NUM extra is absent.
     */
    public int maxAuthNum = 5;

    public TextView lockOnPrompt = null;

    public TextView repaintPrompt = null;

    public IfaaBaseInfo baseInfo;


    /**
     * The listener is created once per instance and bound to the lock group in onCreate.
     */
    public GestureLockActivity() {
        super();
        this.patternListener = new MultiPurposeHolder(10, this);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        Intent intent = getIntent();
        registerView = intent.getBooleanExtra("IFAA_IS_REGISTER_VIEW", false);
        maxAuthNum = intent.getIntExtra("IFAA_MAX_AUTH_NUM", maxAuthNum);

        baseInfo = new IfaaBaseInfo(this);
        baseInfo.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_GESTURE);
        // User ID and transaction type stay null when their extras are absent.
        baseInfo.setUserID(intent.getStringExtra("IFAA_USER_ID"));
        baseInfo.setTransactionType(intent.getStringExtra("IFAA_TRANSACTION_TYPE"));


        // 设置沉浸式状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        int color = getResources().getColor(R.color.title_background_color);
        getWindow().setStatusBarColor(color);

        // Lets content children pad themselves away from the translucent navigation bar.
        ViewGroup top = (ViewGroup) findViewById(android.R.id.content);
        int count = top.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = top.getChildAt(i);
            if (v instanceof ViewGroup) {
                v.setFitsSystemWindows(true);
                ((ViewGroup) v).setClipToPadding(true);
            }
        }


        lockOnPrompt = (TextView) findViewById(R.id.tv_prompt_lock_on);
        repaintPrompt = (TextView) findViewById(R.id.tv_prompt_repaint);
        lockOnGroup = (GestureLockViewGroup) findViewById(R.id.gesture_lock_view_group_lock_on);
        indicatorGroup = (GestureIndicatorGroup) findViewById(R.id.linkage_group);

        // 初始提示设置
        lockOnPrompt.setTextColor(getResources().getColor(GesturePrompt.ENROLL_DEFAULT.colorId));
        lockOnPrompt.setText(GesturePrompt.ENROLL_DEFAULT.strId);

        TextView titleView = (TextView) findViewById(R.id.titleView);
        if (registerView) {
            indicatorGroup.setVisibility(View.VISIBLE);
            titleView.setText(R.string.gesture_enroll_title);
        } else {
            indicatorGroup.setVisibility(View.GONE);
            lockOnGroup.setShowPath(true);
            ImageView headIconImg = (ImageView) findViewById(R.id.head_icon);
            headIconImg.setVisibility(View.VISIBLE);
            titleView.setText(R.string.gesture_verify_title);
        }

        // 重绘按钮设置
        repaintPrompt.setOnClickListener(view -> redraw());

        // 绑定事件到pattern锁上
        lockOnGroup.setOnPatternListener(this.patternListener);

    }


    /**
     * 点返回取消
     */
    @Override
    public final void onBackPressed() {
        // Closes first, then reports CANCELED on a separate thread. super is not called, so this
        // is the only back path.
        int errorcode = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED.getValue();
        finish();
        new PersistThread(this, errorcode, "Operation cancel.", 0).start();
    }


    /**
     * 按钮处理退出
     */
    /** Starts the enrollment over: the first pattern is forgotten and the preview cleared. */
    public void redraw() {
        pathList = null;
        repaintPrompt.setVisibility(View.GONE);
        lockOnPrompt.setTextColor(getResources().getColor(GesturePrompt.ENROLL_DEFAULT.colorId));
        lockOnPrompt.setText(GesturePrompt.ENROLL_DEFAULT.strId);
        if (indicatorGroup.indicators != null) {
            for (GestureIndicator indicator : indicatorGroup.indicators) {
                indicator.setDisplayMode(DisplayMode.DEFAULT);
            }
        }
    }

    public void windowBack(View view) {
        onBackPressed();
    }

    /**
     * 手势转byte数组
     */
    public static byte[] toByteArray(ArrayList pattern) {
        // Each element must be an Integer, or a ClassCastException is thrown. byteValue keeps the
        // low 8 bits, so 300 becomes 44. An empty list gives an empty array.
        byte[] data = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            data[i] = ((Integer) pattern.get(i)).byteValue();
        }
        return data;
    }

}
