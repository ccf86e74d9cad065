/*
 * Drives the PIN setting screen and then the PIN verify screen under Robolectric by appending
 * digits to their input fields, and checks each screen's reaction and the code it reports. Codes
 * reach the test through the listener set on the AuthServiceHolder singleton, which pushes each
 * one into a bounded queue that nextResult drains with a timeout. listen is called before each
 * screen is built, so that screen's report lands in the queue. The second test enrols a PIN and
 * then enters a wrong one ETASManager.getAuthNumber() times.
 */
package com.valmeza.etas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.valmeza.etas.activity.PinAuthActivity;
import com.valmeza.etas.activity.PinSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.keystore.AuthServiceHolder;

/** The PIN setting and PIN verify screens, typed into as a user would, with their results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinScreensTest {
    /**
     * Holds the reported codes with a capacity of 4; add throws IllegalStateException if a fifth
     * code arrives before any is taken.
     */
    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<>(4);

    private void listen() {
        // Only the code is queued; the message is dropped.
        AuthServiceHolder.getInstance().setListener((code, message) -> results.add(code));
    }

    private int nextResult() throws InterruptedException {
        // poll returns null after five seconds without a report, mapped to -1 so the int return
        // never unboxes null.
        Integer code = results.poll(5, TimeUnit.SECONDS);
        return code == null ? -1 : code;
    }

    /**
     * Both screens get the same user id and transaction type, which the tests rely on to verify
     * the PIN the setting screen enrolled.
     */
    private static Intent pinIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("PIN_USER_ID", "user-1").putExtra("PIN_KEY_TRANSACTION_TYPE", "pay");
    }

    @Test
    public void setsPinThenVerifiesAWrongAndTheRightOne() throws Exception {
        listen();
        PinSettingActivity setting = Robolectric.buildActivity(PinSettingActivity.class, pinIntent(PinSettingActivity.class)).setup().get();
        // Six digits in the first field reveal the confirmation field; a mismatching confirmation
        // shows the incompatible prompt and keeps the screen open.
        setting.providedPassword.getText().append("123456");
        assertEquals(View.VISIBLE, setting.enrolledPassword.getVisibility());
        setting.enrolledPassword.getText().append("654321");
        assertEquals(setting.getString(org.ixvelor.guard.R.string.pin_enroll_incompatible_prompt), setting.wrongPasswordPrompt.getText().toString());
        // Clearing and re-entering the matching PIN finishes the screen and reports SUCCESS.
        setting.enrolledPassword.setText("");
        setting.enrolledPassword.getText().append("123456");
        assertTrue(setting.isFinishing());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS.getValue(), nextResult());

        listen();
        PinAuthActivity verify = Robolectric.buildActivity(PinAuthActivity.class, pinIntent(PinAuthActivity.class)).setup().get();
        // A wrong PIN keeps the screen open, leaves authNumber one below
        // ETASManager.getAuthNumber() and clears the field for the next try.
        verify.passwordInput.getText().append("000000");
        assertFalse(verify.isFinishing());
        assertEquals(ETASManager.getAuthNumber() - 1, verify.authNumber);
        assertEquals("", verify.passwordInput.getText().toString());
        verify.passwordInput.getText().append("123456");
        assertTrue(verify.isFinishing());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS.getValue(), nextResult());
    }

    @Test
    public void lastWrongPinLocksAndReportsSystemBlock() throws Exception {
        listen();
        PinSettingActivity setting = Robolectric.buildActivity(PinSettingActivity.class, pinIntent(PinSettingActivity.class)).setup().get();
        setting.providedPassword.getText().append("111111");
        setting.enrolledPassword.getText().append("111111");
        // Takes the enrolment's code off the queue so the next nextResult reads the verify
        // screen's code.
        nextResult();

        listen();
        PinAuthActivity verify = Robolectric.buildActivity(PinAuthActivity.class, pinIntent(PinAuthActivity.class)).setup().get();
        // Each append is a whole wrong PIN; after getAuthNumber of them the screen finishes and
        // reports the system-block code.
        for (int i = 0; i < ETASManager.getAuthNumber(); i++) {
            verify.passwordInput.getText().append("222222");
        }
        assertTrue(verify.isFinishing());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK.getValue(), nextResult());
        // The lock leaves exactly one entry in the passwordFailureRecord preferences.
        assertTrue(verify.getSharedPreferences("passwordFailureRecord", 0).getAll().size() == 1);
    }
}
