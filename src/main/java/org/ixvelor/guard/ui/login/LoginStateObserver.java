/*
 * Observes a login ResultState and hands it to parseState with a success handler, an error handler
 * and a toast handler built for one specific fragment. The type chooses between the e-mail login
 * and phone login fragments.
 */
package org.ixvelor.guard.ui.login;

import androidx.lifecycle.Observer;

import me.hgj.jetpackmvvm.ext.BaseViewModelExtKt;
import me.hgj.jetpackmvvm.state.ResultState;

import org.ixvelor.guard.ui.ViewModelBindingFragment;

public final class LoginStateObserver implements Observer {

    public final int type;

    public final ViewModelBindingFragment fragment;

    public LoginStateObserver(ViewModelBindingFragment viewModelBindingFragment, int type) {
        this.type = type;
        this.fragment = viewModelBindingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int type = this.type;
        ViewModelBindingFragment viewModelBindingFragment = this.fragment;
        // The type has to match the fragment's real class. Type 0 casts to EmailLoginFragment, and
        // any other value casts to LoginFragment, so a mismatch throws ClassCastException on the
        // first emitted value.
        switch (type) {
            case 0:
                EmailLoginFragment emailLoginFragment = (EmailLoginFragment) viewModelBindingFragment;
                ResultState emailState = (ResultState) obj;
                // All three handlers are built anew on each emission, each holding the same
                // fragment.
                BaseViewModelExtKt.parseState(emailLoginFragment, emailState, new EmailLoginSuccessHandler(emailLoginFragment), new EmailLoginErrorHandler(emailLoginFragment), new EmailToastHandler(emailLoginFragment));
                return;
            default:
                LoginFragment loginFragment = (LoginFragment) viewModelBindingFragment;
                ResultState loginState = (ResultState) obj;
                BaseViewModelExtKt.parseState(loginFragment, loginState, new PhoneLoginSuccessHandler(loginFragment), new PhoneLoginErrorHandler(loginFragment), new PhoneToastHandler(loginFragment));
                return;
        }
    }
}
