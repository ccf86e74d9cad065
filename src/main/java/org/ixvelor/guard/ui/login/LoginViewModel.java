package org.ixvelor.guard.ui.login;

import androidx.lifecycle.MutableLiveData;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;
import me.hgj.jetpackmvvm.state.ResultState;

import org.ixvelor.guard.data.model.SmsVerifyUserResponse;
import org.ixvelor.guard.data.model.UserInfo;

/**
 * The login and code results are kept in separate final fields, one per request, next to the form's
 * account (phone or e-mail), its code or password and the agreement box.
 */
public final class LoginViewModel extends BaseViewModel {

    public final MutableLiveData<ResultState<UserInfo>> loginResult = new MutableLiveData<>();

    public final MutableLiveData<ResultState<SmsVerifyUserResponse>> codeResult = new MutableLiveData<>();

    public final MutableLiveData<String> registerResult = new MutableLiveData<>();

    public final MutableLiveData<String> resetResult = new MutableLiveData<>();

    public final MutableLiveData<Boolean> agreementResult = new MutableLiveData<>();
}
