package com.valmeza.etas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.views.PasswordEditText;
import com.valmeza.etas.views.PasswordEditHelper;

import callbacks.PasswordListener;

import org.ixvelor.guard.R;

import app.auth.ui.NoTitleActivity;
import app.auth.ui.PersistThread;
import app.auth.ui.PinSettingListener;

/**
 * Bottom-sheet PIN setting with two fields. The provided field uses a PasswordListener and the
 * enrolled field uses a PinSettingListener.
 */
public class PinSettingActivity extends NoTitleActivity {
    public PasswordEditHelper passwordHelper;
    public TextView wrongPasswordPrompt;
    public PasswordEditText providedPassword;
    public PasswordEditText enrolledPassword;

    public String pinText = null;
    public IfaaBaseInfo baseInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //以底部弹窗形式显示，并接收窗口外的点击
        Window window = getWindow();
        // Touches outside pass through to windows behind, while ACTION_OUTSIDE still arrives so
        // onTouchEvent can cancel.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        		WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.setContentView(R.layout.activity_pin_setting);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_open_animation);
        window.setGravity(Gravity.BOTTOM);

        Intent intent = getIntent();
        baseInfo = new IfaaBaseInfo(this);
        baseInfo.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN);
        baseInfo.setUserID(intent.getStringExtra("PIN_USER_ID"));
        baseInfo.setTransactionType(intent.getStringExtra("PIN_KEY_TRANSACTION_TYPE"));

        wrongPasswordPrompt = (TextView) findViewById(R.id.wrong_password_prompt);
        providedPassword = (PasswordEditText) findViewById(R.id.provided_password);
        enrolledPassword = (PasswordEditText) findViewById(R.id.enrolled_password);
        passwordHelper = new PasswordEditHelper(this);

        if (providedPassword != null) {
            // Both fields are bound with false, unlike the single field in PinAuthActivity.
            passwordHelper.bind(providedPassword, false);
        }
        if (enrolledPassword != null) {
            passwordHelper.bind(enrolledPassword, false);
        }
        // The listeners are set without the null checks above, so both fields must exist in the
        // layout.
        providedPassword.listener = new PasswordListener(this, 2);
        enrolledPassword.listener = new PinSettingListener(this);
    }

    /**
     * 返回事件
     */
    @Override
    public final void onBackPressed() {
        // Closes first, then reports code 102 on a separate thread, passing 2 where
        // PinAuthActivity passes 1.
        finish();
        new PersistThread(this, 102, "Operation cancel.", 2).start();
    }

    /**
     * 按钮后退
     */
    public void windowBack(View view) {
        onBackPressed();
    }

    /**
     * 点击外部退出
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 如果点击位置在本Activity之外，则返回
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            // A tap outside the sheet cancels the same way back does.
            onBackPressed();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
