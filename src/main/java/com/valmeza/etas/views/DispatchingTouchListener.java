package com.valmeza.etas.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.widget.f2_2;

/**
 * Behaviour is chosen by mode. Mode 0 consumes only ACTION_MOVE (2). Mode 1 forwards the event to
 * the EditText and consumes it. Any other mode needs an f2_2 target.
 */
public final class DispatchingTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int mode;

    public DispatchingTouchListener(int mode, Object data) {
        this.mode = mode;
        this.target = data;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                return event.getAction() == 2;
            case 1:
                EditText editText = (EditText)v;
                editText.onTouchEvent(event);
                return true;
            default:
                int action = event.getAction();
                int x = (int)event.getX();
                int y = (int)event.getY();
                // A press that starts inside the shown window queues r after 250 ms. Releasing
                // removes it, so r runs only when the press lasts 250 ms.
                if (action == MotionEvent.ACTION_DOWN) {
                    f2_2 popup = (f2_2) target;
                    PopupWindow popupWindow = popup.z;
                    if (popupWindow != null &&
                            popupWindow.isShowing() &&
                            x >= 0 && x < popup.z.getWidth() &&
                            y >= 0 && y < popup.z.getHeight()) {
                        popup.v.postDelayed(
                                popup.r,
                                250L);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    f2_2 popup = (f2_2) target;
                    popup.v.removeCallbacks(
                            popup.r);
                }
                return false;
        }
    }
}
