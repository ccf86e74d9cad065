/*
 * Does its work only after each edit: it redraws the field, then reports the text to the field's
 * listener if one is set. It reports completion on every change that leaves the length equal to
 * cellCount.
 */
package com.valmeza.etas.views;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws a PasswordEditText and tells its listener about the text. */
public final class PasswordTextWatcher implements TextWatcher {
    private final PasswordEditText field;

    public PasswordTextWatcher(PasswordEditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        field.invalidate();
        if (field.listener != null) {
            String password = text.toString();
            field.listener.onTextChanged(password);
            // The test is exact equality: deleting from 7 characters to 6 would also report
            // completion, and longer text never does.
            if (password.length() == field.cellCount) {
                field.listener.onInputComplete(password);
            }
        }
    }
}
