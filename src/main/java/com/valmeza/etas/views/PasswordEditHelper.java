/*
 * Installs itself as the action listener of the screen's keyboard view, which shows the
 * pin_keyboard layout, and sends each key to whichever bound field has focus. Digits are appended
 * until the field holds cellCount characters, and delete removes the last one. Every other code,
 * and every press, text and swipe event, is ignored. Bind fields after construction: the first one
 * bound takes focus and gets input whenever no field has it.
 */
package com.valmeza.etas.views;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;

import org.ixvelor.guard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Types into the screen's PasswordEditText fields from its digit keyboard (the CustomKeyboardView
 * keyboard_view): digits go to the focused field, key -5 deletes, key -10 is blank.
 */
public class PasswordEditHelper implements KeyboardView.OnKeyboardActionListener {
    private final List<PasswordEditText> fields = new ArrayList<>();

    public PasswordEditHelper(Activity activity) {
        // The activity's layout must already be set; otherwise findViewById returns null and
        // setKeyboard throws.
        KeyboardView keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.pin_keyboard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /** Takes keyboard input for this field; with focus (or as the first field) it gets the focus now. */
    public void bind(PasswordEditText field, boolean focus) {
        fields.add(field);
        field.setOnTouchListener(new DispatchingTouchListener(1, field));
        // A size of 1 right after the add means this is the first field, so it takes focus even
        // when focus is false.
        if (focus || fields.size() == 1) {
            field.requestFocus();
        }
    }

    private PasswordEditText target() {
        for (PasswordEditText field : fields) {
            if (field.hasFocus()) {
                return field;
            }
        }
        // With no field focused, input goes to the first bound field. The result is null only when
        // nothing is bound, and onKey then does nothing.
        return fields.isEmpty() ? null : fields.get(0);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        PasswordEditText field = target();
        if (field == null) {
            return;
        }
        Editable text = field.getText();
        // KEYCODE_DELETE is -5; on an empty field it does nothing.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (primaryCode >= '0' && primaryCode <= '9' && text.length() < field.cellCount) {
            text.append((char) primaryCode);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
