/*
 * Handles the confirmation step of PIN enrollment by comparing the second entry with the
 * activity's pinText. A match stores the password through EtasRegister and ends the activity, then
 * reports success or failure to the auth service on a separate thread. A mismatch shows a prompt
 * and clears the confirmation field. onTextChanged and onInputComplete share ignoreNextChange, so
 * the mismatch prompt is cleared once, on the next valid input.
 */
package app.auth.ui;

import android.os.Handler;

import com.valmeza.etas.views.PasswordEditText;

import com.valmeza.etas.activity.PinSettingActivity;
import com.valmeza.etas.biz.EtasRegister;
import com.valmeza.etas.views.PasswordListener;

import cipher.CipherUtil;
import device.DeviceInfo;

import org.ixvelor.guard.R;

/**
 * Callback of enroll a new password
 */
public final class PinSettingListener implements PasswordListener {
    public boolean ignoreNextChange;
    public final PinSettingActivity activity;

    /**
     * PinSettingListener Class constructor
     * @param activity
     */
    public PinSettingListener (final PinSettingActivity activity) {
        this.activity = activity;
        this.ignoreNextChange = false;
    }

    @Override
    public final void onTextChanged(final String password) {
        if (CipherUtil.isValid(password)) {
            if (this.ignoreNextChange) {
                this.activity.wrongPasswordPrompt.setText("");
                this.ignoreNextChange = false;
            }
        }
    }

    @Override
    public final void onInputComplete(final String password) {
        // password confirm success
        if (this.activity.pinText != null && this.activity.pinText.equals(password)) {
            final EtasRegister etasRegister = new EtasRegister(this.activity.baseInfo);
            // 保存密码
            final boolean ok = etasRegister.setPassword(password.getBytes(), true);
            if (ok) {
                DeviceInfo.onAuthSuccess(
                        this.activity,
                        this.activity.baseInfo.getAuthType().getValue(),
                        this.activity.baseInfo.getTransactionType(),
                        this.activity.baseInfo.getUserID()
                );
                this.activity.finish();

                // Action 0 makes ServiceActionThread call notifySuccess.
                new ServiceActionThread(0).start();
            } else {
                final String msg = this.activity.getResources().getString(R.string.pin_enroll_failed_prompt);
                this.activity.finish();
                // Flags 101 with mode 2 pass the failure message to notifyResult off the UI
                // thread.
                new PersistThread(this.activity, 101, msg, 2).start();
            }
        } else {
            // A null pinText also lands here and counts as a mismatch.
            this.ignoreNextChange = true;
            this.activity.wrongPasswordPrompt.setText(R.string.pin_enroll_incompatible_prompt);
            final PasswordEditText confirmation = this.activity.enrolledPassword;
            // The field is cleared 400 ms later on this thread's looper, which leaves the
            // mismatched entry visible for a moment.
            new Handler().postDelayed(() -> confirmation.setText(""), 400L);
        }
    }
}
