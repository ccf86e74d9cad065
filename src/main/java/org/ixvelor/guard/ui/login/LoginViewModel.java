package org.ixvelor.guard.ui.login;

import androidx.lifecycle.g0_2;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

/**
 * The login, code, register, bind and user states are kept in separate final fields, one per
 * request.
 */
public final class LoginViewModel extends BaseViewModel {

    public final g0_2 loginState = new g0_2();

    public final g0_2 codeState = new g0_2();

    public final g0_2 registerState = new g0_2();

    public final g0_2 bindState = new g0_2();

    public final g0_2 userState = new g0_2();
}
