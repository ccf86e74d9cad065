/*
 * Reacts to text events of the custom PIN field by writing the PIN activities' public fields
 * directly, so it must be built with the activity type that matches its mode. On a correct PIN it
 * records success through DeviceInfo, closes the screen and starts a ServiceActionThread with 0;
 * on lockout it stores the failure time in shared preferences and starts a PersistThread with the
 * system-block code.
 */
package callbacks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.activity.PinAuthActivity;
import com.valmeza.etas.activity.PinSettingActivity;
import com.valmeza.etas.biz.EtasAuthentication;

import org.ixvelor.guard.R;

import app.auth.ui.PersistThread;
import app.auth.ui.ServiceActionThread;
import device.DeviceInfo;

/**
 * The PIN screens' field listeners. Mode 1 verifies the PIN of PinAuthActivity (wrong PINs count
 * down its authNumber; at 0 the failure is recorded and the screen reports a system block);
 * mode 2 keeps the first PIN of PinSettingActivity and moves on to the confirmation field.
 */
public final class PasswordListener implements com.valmeza.etas.views.PasswordListener {
    private final Activity activity;
    private final int mode;

    public PasswordListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onTextChanged(String password) {
        // Clears the wrong-PIN message once the user types again; mode 2 ignores text changes.
        if (mode == 1 && !password.isEmpty()) {
            ((PinAuthActivity) activity).wrongPasswordPrompt.setText("");
        }
    }

    @Override
    public void onInputComplete(String password) {
        // Keeps the first entry for the later confirmation; returning here skips verification.
        if (mode == 2) {
            PinSettingActivity settingActivity = (PinSettingActivity) activity;
            settingActivity.pinText = password;
            settingActivity.enrolledPassword.setVisibility(View.VISIBLE);
            settingActivity.enrolledPassword.requestFocus();
            return;
        }
        PinAuthActivity authActivity = (PinAuthActivity) activity;
        int authType = authActivity.baseInfo.getAuthType().getValue();
        String transactionType = authActivity.baseInfo.getTransactionType();
        String userId = authActivity.baseInfo.getUserID();
        if (new EtasAuthentication(authActivity.baseInfo).verifyPassword(password.getBytes())) {
            DeviceInfo.onAuthSuccess(authActivity, authType, transactionType, userId);
            authActivity.finish();
            new ServiceActionThread(0).start();
        } else if (--authActivity.authNumber < 1) {
            // The key joins auth type, transaction type and user id with no separators, e.g.
            // "USR_FR_1" + "pay" + "u1"; commit writes before the screen finishes.
            authActivity.getSharedPreferences("passwordFailureRecord", Context.MODE_PRIVATE).edit()
                    .putLong("USR_FR_" + authType + transactionType + userId, System.currentTimeMillis()).commit();
            String message = authActivity.getString(R.string.pin_verify_locked_prompt);
            authActivity.finish();
            new PersistThread(authActivity, IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK.getValue(), message, 1).start();
        } else {
            authActivity.wrongPasswordPrompt.setText(authActivity.getString(R.string.pin_verify_retry_prompt, authActivity.authNumber));
            authActivity.passwordInput.setText("");
        }
    }
}
