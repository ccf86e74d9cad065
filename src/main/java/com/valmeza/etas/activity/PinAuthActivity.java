package com.valmeza.etas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmeza.etas.ETASManager;
import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.views.PasswordEditText;
import com.valmeza.etas.views.PasswordEditHelper;

import callbacks.PasswordListener;

import org.ixvelor.guard.R;

import app.auth.ui.PersistThread;

/**
 * Bottom-sheet PIN entry. Back, the exit button, or a tap outside all cancel it.
 */
public class PinAuthActivity extends Activity {

    public TextView wrongPasswordPrompt;
    public PasswordEditText passwordInput;

    /**
     * Read once when the activity is constructed.
     */
    public int authNumber = ETASManager.getAuthNumber();
    public IfaaBaseInfo baseInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //以底部弹窗形式显示，并接收窗口外的点击
        Window window = getWindow();
        // NOT_TOUCH_MODAL lets outside touches pass to windows behind. WATCH_OUTSIDE_TOUCH still
        // delivers ACTION_OUTSIDE, which onTouchEvent treats as cancel.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        		WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.setContentView(R.layout.activity_pin_auth);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_open_animation);
        window.setGravity(Gravity.BOTTOM);

        Intent intent = getIntent();
        baseInfo = new IfaaBaseInfo(this);
        baseInfo.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_PIN);
        baseInfo.setUserID(intent.getStringExtra("PIN_USER_ID"));
        baseInfo.setTransactionType(intent.getStringExtra("PIN_KEY_TRANSACTION_TYPE"));

        wrongPasswordPrompt = (TextView) findViewById(R.id.wrong_password_prompt);
        passwordInput = (PasswordEditText) findViewById(R.id.verify_password);
        PasswordEditHelper helper = new PasswordEditHelper(this);

        if (passwordInput != null) {
            helper.bind(passwordInput, true);
        }
        passwordInput.listener = new PasswordListener(this, 1);
    }

    /**
     * 点返回取消
     */
    @Override
    public final void onBackPressed() {
        // Closes first, then reports code 102 on a separate thread. The last argument is 1 here, 2
        // in the PIN setting screen and 0 in the gesture screen.
        finish();
        new PersistThread(this, 102, "Operation cancel.", 1).start();
    }

    /**
     * 按钮处理退出
     */
    public void windowBack(View view) {
        onBackPressed();
    }

    /**
     * 点击空白处退出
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
