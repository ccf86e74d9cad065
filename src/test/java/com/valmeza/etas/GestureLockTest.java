/*
 * Tests the gesture lock activity in one ordered test. In enroll mode the same pattern must be
 * drawn twice, and a different second pattern shows a mismatch prompt. In verify mode a wrong
 * pattern lowers the remaining attempts, and the right pattern finishes the screen. Verify depends
 * on the pattern that enroll stored earlier in the same test. Results reach the test through a
 * listener on the AuthServiceHolder singleton that feeds a queue. Patterns are drawn by
 * dispatching synthetic touch events at cell centres.
 */
package com.valmeza.etas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valmeza.etas.activity.GestureLockActivity;
import com.valmeza.etas.views.GestureLockViewGroup;
import com.valmeza.etas.views.LockCircleView;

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

/** The gesture lock screen: a pattern enrolled by drawing it twice, then verified with a wrong and the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureLockTest {
    /**
     * Capacity 4; add on a full ArrayBlockingQueue throws IllegalStateException.
     */
    private final BlockingQueue<Integer> results = new ArrayBlockingQueue<>(4);

    private int nextResult() throws InterruptedException {
        Integer code = results.poll(5, TimeUnit.SECONDS);
        // Waits up to 5 s. Returns -1 if no result came, so the SUCCESS comparison then fails.
        return code == null ? -1 : code;
    }

    private GestureLockActivity open(boolean enroll) {
        // The singleton's listener is replaced on each open, so the newest screen's results go to
        // this queue.
        AuthServiceHolder.getInstance().setListener((code, message) -> results.add(code));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureLockActivity.class)
                .putExtra("IFAA_IS_REGISTER_VIEW", enroll)
                .putExtra("IFAA_USER_ID", "user-1").putExtra("IFAA_TRANSACTION_TYPE", "pay");
        GestureLockActivity activity = Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
        // The grid's cells are added during the first measure; a device measures the window again
        // before the first touch, Robolectric only once, so a second pass is asked for here.
        activity.lockOnGroup.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger put down on the first cell, moved over each cell (1-based ids, row by row), then lifted. */
    private static void draw(GestureLockViewGroup group, int... cells) {
        long down = SystemClock.uptimeMillis();
        // Cell ids run 1 to 9 but the array runs 0 to 8, so cell 9 is circles[8].
        LockCircleView first = group.circles[cells[0] - 1];
        // The gesture is DOWN on the first cell, a MOVE over every listed cell (the first one
        // included), then UP on the last cell, all sharing one down time.
        touch(group, down, MotionEvent.ACTION_DOWN, first);
        for (int cell : cells) {
            touch(group, down, MotionEvent.ACTION_MOVE, group.circles[cell - 1]);
        }
        touch(group, down, MotionEvent.ACTION_UP, group.circles[cells[cells.length - 1] - 1]);
    }

    private static void touch(GestureLockViewGroup group, long down, int action, LockCircleView cell) {
        // getLeft and getTop are relative to the group, so the centre is given in the group's own
        // coordinates, which is what dispatching to the group expects.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        group.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void enrollsByDrawingTwiceThenVerifiesAWrongAndTheRightPattern() throws Exception {
        GestureLockActivity enroll = open(true);
        // A non-zero width for the last cell shows that the extra layout pass has placed the
        // cells.
        assertTrue(enroll.lockOnGroup.circles[8].getWidth() > 0);
        draw(enroll.lockOnGroup, 1, 2, 3, 6, 9);
        // After the first drawing, the repaint prompt asks for the pattern again.
        assertEquals(View.VISIBLE, enroll.repaintPrompt.getVisibility());
        draw(enroll.lockOnGroup, 1, 4, 7, 8, 9);
        assertEquals(enroll.getString(org.ixvelor.guard.R.string.gesture_enroll_incompatible_lock_prompt),
                enroll.lockOnPrompt.getText().toString());
        assertFalse(enroll.isFinishing());
        draw(enroll.lockOnGroup, 1, 2, 3, 6, 9);
        assertTrue(enroll.isFinishing());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS.getValue(), nextResult());

        GestureLockActivity verify = open(false);
        // maxAuthNum is the remaining attempt count. Each wrong pattern lowers it by one, and the
        // retry prompt is formatted with the new value.
        int attempts = verify.maxAuthNum;
        draw(verify.lockOnGroup, 1, 4, 7, 8, 9);
        assertFalse(verify.isFinishing());
        assertEquals(attempts - 1, verify.maxAuthNum);
        assertEquals(verify.getString(org.ixvelor.guard.R.string.gesture_verify_retry_prompt, attempts - 1),
                verify.lockOnPrompt.getText().toString());
        draw(verify.lockOnGroup, 1, 2, 3, 6, 9);
        assertTrue(verify.isFinishing());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS.getValue(), nextResult());
    }
}
