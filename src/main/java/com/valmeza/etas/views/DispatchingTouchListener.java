package com.valmeza.etas.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;


/**
 * Behaviour is chosen by mode. Mode 0 consumes only ACTION_MOVE (2). Mode 1 forwards the event to
 * the EditText and consumes it. Any other mode leaves the event alone.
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
                return false;
        }
    }
}
