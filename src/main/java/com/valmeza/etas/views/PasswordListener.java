package com.valmeza.etas.views;

/** Told about a PasswordEditText's text: every change, and the full six digits. */
public interface PasswordListener {
    void onTextChanged(String password);

    void onInputComplete(String password);
}
