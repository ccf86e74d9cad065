/*
 * Binds the phone login screen to a LoginViewModel. It observes registerResult, agreementResult
 * and resetResult as LiveData and copies them into the two text inputs and the privacy checkbox,
 * while inverse-binding listeners carry user edits back. Clicks on the send-code text and the
 * login button go to handleAction, which checks the inputs and posts any error as a ResultState to
 * loginResult; otherwise it starts the send-SMS or login request in the view model's scope.
 * mDirtyFlags is shared between onFieldChange, which sets one bit per changed LiveData, and
 * executeBindings, which reads and clears the flags under the same lock before touching views. If
 * viewModel is assigned after the first rebind, views only pick it up once invalidateAll is
 * called.
 */
package loginbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.DispatchLambda;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.types.base.ActionHandler;
import app.types.base.TaggedWrapper;
import handlers.ChangeHandler;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import me.hgj.jetpackmvvm.ext.BaseViewModelExtKt;
import me.hgj.jetpackmvvm.network.AppException;
import me.hgj.jetpackmvvm.state.ResultState;

import org.ixvelor.guard.MyApplication;
import org.ixvelor.guard.R;
import org.ixvelor.guard.ui.login.LoginSuspendKt;
import org.ixvelor.guard.ui.login.LoginViewModel;
import org.ixvelor.guard.ui.login.SendSmsSuspendKt;
import org.ixvelor.guard.utils.LaunchRequestCoroutineKt;

public final class FragmentLoginBindingImpl extends FragmentLoginBinding {

    /**
     * Holds only codeTitle's id, in slot 6; mapBindings locates the other views through their
     * binding tags, which the constructor then clears.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Both click listeners are created once and attached only when bit 4 is set, so a rebind after
     * a LiveData change does not register them again.
     */
    public final View.OnClickListener loginClickListener;

    public final View.OnClickListener sendCodeClickListener;

    // Bits 0-2 follow the observed view model fields, bit 4 requests binding everything
    public long mDirtyFlags;
    /**
     * Each of these three is passed as the inverse-binding listener of its view; the adapters call
     * it on every text or check change so the edit can be written back.
     */
    public final ChangeHandler phoneChangedListener;
    public final TaggedWrapper smsChangedListener;
    public final ActionHandler privacyChangedListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.codeTitle, 6);
    }

    public FragmentLoginBindingImpl(View view) {
        this(view, mapBindings(view));
    }

    private FragmentLoginBindingImpl(View view, Object[] objArr) {
        // Slot order from mapBindings: 1 smsCodeEdit, 2 phoneEdit, 3 sendCodeText, 4 loginButton,
        // 5 privacyCheckBox; codeTitle in slot 6 is read but kept in no field.
        super(view, (EditText) objArr[2], (Button) objArr[4], (EditText) objArr[1], (CheckBox) objArr[5], (TextView) objArr[3]);
        TextView codeTitle = (TextView) objArr[6];
        this.phoneChangedListener = new ChangeHandler(14, this);
        this.smsChangedListener = new TaggedWrapper(14, this);
        this.privacyChangedListener = new ActionHandler(14, this);
        // The -1 sets every bit, but it is replaced by 16 below before requestRebind, so the first
        // pass runs as a full rebind.
        this.mDirtyFlags = -1;
        this.phoneEdit.setTag((Object) null);
        this.loginButton.setTag((Object) null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        linearLayout.setTag((Object) null);
        this.smsCodeEdit.setTag((Object) null);
        this.privacyCheckBox.setTag((Object) null);
        this.sendCodeText.setTag((Object) null);
        // Stores this binding on the root view under R.id.dataBinding, which is where
        // ViewDataBinding looks when asked for a view's binding.
        view.setTag(R.id.dataBinding, this);
        // Action 2 is login and action 1 is send code; the checks in handleAction must use these
        // same values.
        this.loginClickListener = clicked -> handleAction(2);
        this.sendCodeClickListener = clicked -> handleAction(1);
        synchronized (this) {
            // Bit 4 alone (value 16) is the full-rebind request; every mask in executeBindings
            // includes it.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    // Index 0 holds the root layout, the others the views listed in sViewsWithIds
    private static Object[] mapBindings(View view) {
        // Seven slots: the root plus the six views used above.
        return mapBindings(null, view, 7, null, sViewsWithIds);
    }

    /**
     * Reads the LiveData values directly, so it sees whatever the two-way listeners last wrote; an
     * action other than 1 or 2, or a null viewModel, does nothing.
     */
    public final void handleAction(int action) {
        int defaultFlag = 0;
        if (action == 1) {
            // Send-code path: registerResult holds the phone number, and every validation error
            // goes to loginResult, not to codeResult.
            LoginViewModel loginviewmodel = this.viewModel;
            if (!(loginviewmodel == null)) {
                LiveData phoneState = loginviewmodel.registerResult;
                CharSequence phoneValue = (CharSequence) phoneState.getValue();
                // Set to 1 when the phone text is null or empty, otherwise 0 (defaultFlag).
                int phoneEmpty = phoneValue == null || phoneValue.length() == 0 ? 1 : defaultFlag;
                MutableLiveData data = loginviewmodel.loginResult;
                // Example: an empty phone posts pleaseInputRightPhone, while "1381234" (7 chars)
                // passes this test but fails the 11-character check below with phoneNotCorrect.
                if (phoneEmpty != 0) {
                    ResultState.Companion companion = ResultState.Companion;
                    MyApplication application = MyApplication.instance;
                    String wait = application.getString(R.string.pleaseInputRightPhone);
                    data.setValue(companion.onAppError(new AppException(0, wait)));
                } else {
                    Object phoneNumber = phoneState.getValue();
                    // This cannot throw, because the empty check above already saw a non-null
                    // value; the cast below assumes registerResult holds a String.
                    Intrinsics.checkNotNull(phoneNumber);
                    if (((String) phoneNumber).length() != 11) {
                        ResultState.Companion companion = ResultState.Companion;
                        MyApplication application = MyApplication.instance;
                        String wait = application.getString(R.string.phoneNotCorrect);
                        data.setValue(companion.onAppError(new AppException(0, wait)));
                        return;
                    }
                    // The suspend call is wrapped as a Function1 that takes the continuation,
                    // which is the form passed to BaseViewModelExtKt.request.
                    Function1 suspend = continuation -> SendSmsSuspendKt.sendSms(loginviewmodel, (Continuation) continuation);
                    MutableLiveData codeData = loginviewmodel.codeResult;
                    MyApplication application = MyApplication.instance;
                    String wait = application.getString(R.string.sending);
                    Intrinsics.checkNotNullExpressionValue(wait, "getString(...)");
                    // codeResult is handed to request as the result holder; the login path below
                    // only proceeds once codeResult holds a ResultState.Success.
                    BaseViewModelExtKt.request(loginviewmodel, suspend, codeData, true, wait);
                }
            }
        } else if (action == 2) {
            // Login path: registerResult is the phone and resetResult the SMS code; the checks run
            // in a fixed order, and the first failure posts its message to loginResult and stops.
            LoginViewModel loginviewmodel = this.viewModel;
            if (!(loginviewmodel == null)) {
                LiveData phoneState = loginviewmodel.registerResult;
                MutableLiveData data = loginviewmodel.loginResult;

                CharSequence phoneValue = (CharSequence) phoneState.getValue();
                int phoneEmpty = (phoneValue == null || phoneValue.length() == 0) ? 1 : 0;
                // An empty phone, or an empty code below, falls through to the
                // pleaseInputCorrectPhoneNumber error at the end.
                if (phoneEmpty == 0) {
                    LiveData smsState = loginviewmodel.resetResult;
                    CharSequence smsValue = (CharSequence) smsState.getValue();
                    int smsEmpty = (smsValue == null || smsValue.length() == 0) ? 1 : 0;
                    if (smsEmpty == 0) {
                        Object phoneNumber = phoneState.getValue();
                        Intrinsics.checkNotNull(phoneNumber);
                        // Worked case: phone "13812345678" (11 chars) with code "123" (3 chars)
                        // fails the 4-character test and reaches phoneNumberOrSmsCodeError.
                        if (((String) phoneNumber).length() == 11) {
                            Object smsCode = smsState.getValue();
                            Intrinsics.checkNotNull(smsCode);
                            if (((String) smsCode).length() == 4) {
                                ResultState.Companion companion;
                                AppException exception;
                                MutableLiveData codeResultData = loginviewmodel.codeResult;
                                // Unless codeResult holds a ResultState.Success, login is refused
                                // with smscodeHint.
                                if (codeResultData.getValue() instanceof ResultState.Success) {
                                    // Only an agreement value equal to Boolean.TRUE passes; null
                                    // or false posts pleaseAgreePrivacy.
                                    if (Intrinsics.areEqual(loginviewmodel.agreementResult.getValue(), Boolean.TRUE)) {
                                        Function1 loginSuspend = continuation -> LoginSuspendKt.login(loginviewmodel, (Continuation) continuation);
                                        MyApplication application = MyApplication.instance;
                                        String logining = application.getString(R.string.logining);
                                        Intrinsics.checkNotNullExpressionValue(logining, "getString(...)");
                                        // Launched in the view model's scope, so it is cancelled
                                        // with the view model; launchRequestCoroutine receives
                                        // true, loginResult as the target, the logining text, the
                                        // login call and DispatchLambda.UserInfoSaver.
                                        BuildersKt.launch(ViewModelKt.getViewModelScope(loginviewmodel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                                (scope, continuation) -> LaunchRequestCoroutineKt.launchRequestCoroutine(true, data, logining, loginSuspend, (Function1) DispatchLambda.UserInfoSaver, continuation));
                                        return;
                                    }
                                    companion = ResultState.Companion;
                                    exception = new AppException(0, MyApplication.instance.getString(R.string.pleaseAgreePrivacy));
                                } else {
                                    companion = ResultState.Companion;
                                    exception = new AppException(0, MyApplication.instance.getString(R.string.smscodeHint));
                                }
                                // Shared exit for the smscodeHint and pleaseAgreePrivacy cases
                                // chosen above.
                                data.setValue(companion.onAppError(exception));
                                return;
                            }
                        }
                        // Reached when either value has the wrong length: the phone is not 11
                        // characters or the code is not 4.
                        data.setValue(ResultState.Companion.onAppError(new AppException(0, MyApplication.instance.getString(R.string.phoneNumberOrSmsCodeError))));
                        return;
                    }
                }
                // Reached when the phone or the SMS code is empty.
                data.setValue(ResultState.Companion.onAppError(new AppException(0, MyApplication.instance.getString(R.string.pleaseInputCorrectPhoneNumber))));
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j10;
        String smsCode = null;
        MutableLiveData smsState = null;
        String phoneNumber = null;
        boolean agreed = false;
        MutableLiveData phoneState;
        MutableLiveData agreementState;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a LiveData change arriving
            // during this pass sets a fresh bit and triggers another pass instead of being lost.
            j10 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoginViewModel loginviewmodel = this.viewModel;
        // Masks: 25 = bits 0, 3 and 4; 26 = bits 1, 3 and 4; 28 = bits 2, 3 and 4; 31 covers all
        // of them.
        if ((j10 & 31) != 0) {
            // Example: after onFieldChange sets bit 0 the flags are 1, so only this block and the
            // smsCodeEdit update run, and listeners (bit 4) are not attached again.
            if ((j10 & 25) != 0) {
                if (!(loginviewmodel == null)) {
                    phoneState = loginviewmodel.registerResult;
                } else {
                    phoneState = null;
                }
                // Slot 0 tracks registerResult; passing null when there is no view model drops any
                // earlier observer in that slot.
                updateLiveDataRegistration(0, phoneState);
                if (!(phoneState == null)) {
                    phoneNumber = (String) phoneState.getValue();
                }
            }
            if ((j10 & 26) != 0) {
                if (!(loginviewmodel == null)) {
                    agreementState = loginviewmodel.agreementResult;
                } else {
                    agreementState = null;
                }
                updateLiveDataRegistration(1, agreementState);
                if (!(agreementState == null)) {
                    Boolean agreementLiveData = (Boolean) agreementState.getValue();
                    // A null agreement value counts as unchecked.
                    agreed = agreementLiveData != null ? agreementLiveData : false;
                }
            }
            // Slot 2 tracks resetResult, whose value goes to the view in phoneEdit below.
            if ((j10 & 28) != 0) {
                if (!(loginviewmodel == null)) {
                    smsState = loginviewmodel.resetResult;
                } else {
                    smsState = null;
                }
                updateLiveDataRegistration(2, smsState);
                if (smsState != null) {
                    smsCode = (String) smsState.getValue();
                }
            }
        }
        // The adapter leaves the view untouched when the text already matches, so the echo of a
        // user's own edit does not reset the cursor.
        if ((j10 & 28) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, smsCode);
        }
        // Listeners are set only on a full rebind.
        if ((j10 & 16) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, this.phoneChangedListener);
            this.loginButton.setOnClickListener(this.loginClickListener);
            TextViewBindingAdapter.setTextWatcher(this.smsCodeEdit, null, null, null, this.smsChangedListener);
            CompoundButtonBindingAdapter.setListeners(this.privacyCheckBox, null, this.privacyChangedListener);
            this.sendCodeText.setOnClickListener(this.sendCodeClickListener);
        }
        // The value of registerResult goes to the view in smsCodeEdit.
        if ((j10 & 25) != 0) {
            TextViewBindingAdapter.setText(this.smsCodeEdit, phoneNumber);
        }
        // The current state is compared first, so an unchanged value makes no setChecked call.
        if ((j10 & 26) != 0 && this.privacyCheckBox.isChecked() != agreed) {
            this.privacyCheckBox.setChecked(agreed);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        // True while any dirty bit is set, including one from onFieldChange that has not been
        // bound yet.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Resets the flags to bit 4 only, which the mask checks in executeBindings treat as
            // every value having changed.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * The fragments set viewModel on the field itself; there are no BR ids to set it by.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i10, Object obj, int i11) {
        
        // i10 is the local field id given to updateLiveDataRegistration (0 registerResult, 1
        // agreementResult, 2 resetResult); each case sets its own dirty bit, and returning true
        // makes ViewDataBinding request a rebind.
        switch (i10) {
            case 0: {
                MutableLiveData liveData = (MutableLiveData) obj;
                // Only field id 0, the whole-value change that a LiveData observer reports, marks
                // anything dirty.
                if (i11 == 0) {
                    boolean flag = false;
                    synchronized (this) {
                        this.mDirtyFlags |= 1;
                        flag = true;
                    }
                    return flag;
                }
                return false;
            }
            case 1: {
                MutableLiveData liveData = (MutableLiveData) obj;
                if (i11 == 0) {
                     boolean flag = false;
                    synchronized (this) {
                        this.mDirtyFlags |= 2;
                         flag = true;
                    }
                    return flag;
                }
                return false;
            }
            case 2: {
                MutableLiveData liveData = (MutableLiveData) obj;
                if (i11 == 0) {
                    boolean flag = false;
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                        flag = true;
                    }
                     return flag;
                }
                return false;
            }
            // Unknown local ids change nothing.
            default:
                return false;
        }
    }
}
