/*
 * A clickable span for the phone login fragment, which opens the same two web pages as the e-mail
 * login span in WebViewActivity, chosen by type.
 */
package org.ixvelor.guard.ui.login;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.ixvelor.guard.ui.WebViewActivity;

public final class LoginPrivacySpan extends ClickableSpan {

    public final int type;

    public final LoginFragment fragment;

    public LoginPrivacySpan(LoginFragment loginFragment, int type) {
        this.type = type;
        this.fragment = loginFragment;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        int type = this.type;
        Fragment fragment = this.fragment;
        // Only type 0 selects the first page, and every other value shows the second. The fragment
        // must still have a context at click time.
        switch (type) {
            case 0:
                Context context = fragment.requireContext();
                WebViewActivity.Companion.openUrl(context, "https://www.kidsafe.example/62.html");
                return;
            default:
                Context context2 = fragment.requireContext();
                WebViewActivity.Companion.openUrl(context2, "https://www.kidsafe.example/64.html");
                return;
        }
    }
}
