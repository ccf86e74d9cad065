/*
 * Binds the e-mail login screen to a LoginViewModel. It observes registerResult, agreementResult
 * and resetResult as LiveData and pushes them into the two inputs and the checkbox, while
 * inverse-binding listeners carry edits back. A login click runs handleAction, which validates the
 * password length, the e-mail format and the agreement in turn. It posts the first failure to
 * loginResult as a ResultState error, or else launches the e-mail login in the view model's scope.
 * onFieldChange and executeBindings share mDirtyFlags under this object's lock: the first sets one
 * bit per changed LiveData, and the second takes and clears all the bits before updating views.
 */
package loginbinding;

import android.util.Patterns;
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

import app.types.base.TaggedHelper;
import handlers.ChangeHandler;

import app.util2.MultiPurposeHolder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import me.hgj.jetpackmvvm.network.AppException;
import me.hgj.jetpackmvvm.state.ResultState;

import org.ixvelor.guard.MyApplication;
import org.ixvelor.guard.R;
import org.ixvelor.guard.ui.login.EmailLoginSuspendKt;
import org.ixvelor.guard.ui.login.LoginViewModel;
import org.ixvelor.guard.utils.AppConstants;
import org.ixvelor.guard.utils.LaunchRequestCoroutineKt;

public final class FragmentLoginByemailBindingImpl extends FragmentLoginByemailBinding {

    /**
     * Holds only codeTitle's id, in slot 5; the other views are found through their binding tags.
     */
    public static final SparseIntArray sViewsWithIds;

    public final View.OnClickListener loginClickListener;

    /**
     * Passed as the inverse-binding listener of emailEdit and called on each text change; the two
     * listeners below play the same part for the password input and the checkbox.
     */
    public final MultiPurposeHolder emailChangedListener;
    // Bits 0-2 follow the observed view model fields, bit 4 requests binding everything
    public long mDirtyFlags;
    public final TaggedHelper passwordChangedListener;
    public final ChangeHandler privacyChangedListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.codeTitle, 5);
    }

    public FragmentLoginByemailBindingImpl(View view) {
        this(view, mapBindings(view));
    }

    private FragmentLoginByemailBindingImpl(View view, Object[] objArr) {
        // Slots: 1 passwordEdit, 2 emailEdit, 3 loginButton, 4 privacyCheckBox; codeTitle in slot
        // 5 is read but kept in no field.
        super(view, (EditText) objArr[2], (Button) objArr[3], (EditText) objArr[1], (CheckBox) objArr[4]);
        TextView codeTitle = (TextView) objArr[5];
        this.emailChangedListener = new MultiPurposeHolder(18, this);
        this.passwordChangedListener = new TaggedHelper(16, this);
        this.privacyChangedListener = new ChangeHandler(15, this);
        // The -1 is replaced by 16 before requestRebind, so the first pass is a full rebind.
        this.mDirtyFlags = -1;
        this.emailEdit.setTag((Object) null);
        this.loginButton.setTag((Object) null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        linearLayout.setTag((Object) null);
        this.passwordEdit.setTag((Object) null);
        this.privacyCheckBox.setTag((Object) null);
        // Lets ViewDataBinding find this binding from the root view.
        view.setTag(R.id.dataBinding, this);
        // handleAction does not read the action number and has a single path.
        this.loginClickListener = clicked -> handleAction(1);
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    // Index 0 holds the root layout, the others the views listed in sViewsWithIds
    private static Object[] mapBindings(View view) {
        // Six slots: the root plus the five views above.
        return mapBindings(null, view, 6, null, sViewsWithIds);
    }

    /**
     * A null viewModel makes the click do nothing; registerResult holds the e-mail and resetResult
     * the password.
     */
    public final void handleAction(int i10) {
        LoginViewModel loginviewmodel = this.viewModel;
        LiveData resultState;
        ResultState.Companion exception;
        int phoneEmpty;
        if ((loginviewmodel != null)) {

            resultState = loginviewmodel.registerResult;
            String state;

            CharSequence emailValue = (CharSequence) resultState.getValue();
            // A null or empty e-mail, like an empty password below, falls through to
            // pleaseInputCorrectEmailAndPwd at the end.
            if (emailValue == null || emailValue.length() == 0) {
                phoneEmpty=1;
            } else {
                phoneEmpty=0;
            }
            MutableLiveData j2State = loginviewmodel.loginResult;
            if (phoneEmpty == 0) {
                LiveData pwdState = loginviewmodel.resetResult;
                CharSequence pwdValue = (CharSequence) pwdState.getValue();
                int pwdEmpty;
                if (pwdValue == null || pwdValue.length() == 0) {
                    pwdEmpty=1;
                }else{
                    pwdEmpty=0;
                }

                if (pwdEmpty == 0) {
                    Object taskResult = pwdState.getValue();
                    Intrinsics.checkNotNull(taskResult);
                    // The length check comes before the e-mail format check, so password "abc12"
                    // (5 chars) reports pwdLenError even when the e-mail is malformed.
                    if (((String) taskResult).length() < 6) {
                        exception = ResultState.Companion;
                        state = MyApplication.instance.getString(R.string.pwdLenError);
                        j2State.setValue(exception.onAppError(new AppException(0, state)));
                        return;
                    }
                    int defaultFlag = AppConstants.defaultFlag;
                    Object phoneResult = resultState.getValue();
                    Intrinsics.checkNotNull(phoneResult);
                    // The whole string must match Patterns.EMAIL_ADDRESS, since matches() anchors
                    // both ends.
                    if (!Patterns.EMAIL_ADDRESS.matcher((String) phoneResult).matches()){
                        exception= ResultState.Companion;
                        state = MyApplication.instance.getString(R.string.emailError);
                        j2State.setValue(exception.onAppError(new AppException(0, state)));
                        return;
                    }
                    // A null or false agreement posts pleaseAgreePrivacy.
                    if (!Intrinsics.areEqual(loginviewmodel.agreementResult.getValue(), Boolean.TRUE)){
                        exception = ResultState.Companion;
                        state = MyApplication.instance.getString(R.string.pleaseAgreePrivacy);
                        j2State.setValue(exception.onAppError(new AppException(0, state)));
                        return;
                    }
                    Function1 suspend = continuation -> EmailLoginSuspendKt.loginByEmail(loginviewmodel, (Continuation) continuation);
                    MyApplication context = MyApplication.instance;
                    int loginTitle = R.string.logining;
                    state = context.getString(loginTitle);
                    Intrinsics.checkNotNullExpressionValue(state, "getString(...)");
                    String loading = state;
                    // Launched in the view model's scope, so it is cancelled with the view model;
                    // launchRequestCoroutine receives loginResult, the logining text, the e-mail
                    // login call and DispatchLambda.UserInfoRefresher, rather than the
                    // UserInfoSaver that phone login passes.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(loginviewmodel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> LaunchRequestCoroutineKt.launchRequestCoroutine(true, j2State, loading, suspend, (Function1) DispatchLambda.UserInfoRefresher, continuation));
                    return;
                }
            }
            // Reached when the e-mail or the password is empty.
            exception = ResultState.Companion;
            state = MyApplication.instance.getString(R.string.pleaseInputCorrectEmailAndPwd);
            j2State.setValue(exception.onAppError(new AppException(0, state)));
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long currentMask;
        String emailText = null;
        boolean privacy = false;
        String phoneNum=null;

        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change arriving during this
            // pass sets a new bit and causes another pass.
            currentMask = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoginViewModel loginviewmodel = this.viewModel;
        MutableLiveData emailData=null;
        MutableLiveData emailEmtpy=null;
        MutableLiveData liveData = null;
        
        
        // Masks: 25 = bits 0, 3 and 4; 26 = bits 1, 3 and 4; 28 = bits 2, 3 and 4; 31 covers all
        // of them, and bit 4 alone (16) means a full rebind.
        if ((currentMask & 31) != 0) {
            if (((currentMask & 25) != 0)) {
                
               if ((loginviewmodel != null)) {
                    emailData = loginviewmodel.registerResult;
               }
                
               // Registers registerResult in slot 0; null drops any earlier observer there.
               updateLiveDataRegistration(0, emailData);
            
                 if((emailData != null)){
                     emailText = (String) emailData.getValue();
                  }
            }
            
             if (((currentMask & 26) != 0)) {
                 if ((loginviewmodel != null)) {
                    emailEmtpy = loginviewmodel.agreementResult;
                 }
                
                updateLiveDataRegistration(1, emailEmtpy);
                
                if((emailEmtpy != null)){
                     Boolean agreed = (Boolean) emailEmtpy.getValue();
                     // A null agreement value counts as unchecked.
                     privacy = agreed != null ? agreed : false;
                 }
             }
            
            if (((currentMask & 28) != 0)) {
                
                 if ((loginviewmodel != null)) {
                    liveData = loginviewmodel.resetResult;
                  }
                 
                 // Slot 2 tracks resetResult, whose value goes to the view in emailEdit below.
                 updateLiveDataRegistration(2, liveData);
                 
                 if(liveData != null){
                   phoneNum = (String) liveData.getValue();
                  }
            }
        }

        if ((currentMask & 28) != 0) {
            // Example: flags of 4 from a resetResult change run only this update, and setText
            // skips the view when its text already matches.
            TextViewBindingAdapter.setText(this.emailEdit, phoneNum);
        }
        // Listeners are attached only on a full rebind, never for a single LiveData change.
        if ((currentMask & 16) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, this.emailChangedListener);
            this.loginButton.setOnClickListener(this.loginClickListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, this.passwordChangedListener);
            CompoundButtonBindingAdapter.setListeners(this.privacyCheckBox, null, this.privacyChangedListener);
        }
         if (((currentMask & 25) != 0)) {
            
            // The value of registerResult goes to the view in passwordEdit.
            TextViewBindingAdapter.setText(this.passwordEdit, emailText);
         }
        
            if (((currentMask & 26) != 0)) {
                
                 // The current state is compared first, so an unchanged value makes no setChecked
                 // call.
                 if (!(this.privacyCheckBox.isChecked() == privacy))
                 {
                 
                 
                    this.privacyCheckBox.setChecked(privacy);
                }
            }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is still set.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 only; every mask in executeBindings includes it.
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
       
        // i10 is the slot given to updateLiveDataRegistration (0 registerResult, 1
        // agreementResult, 2 resetResult); returning true makes ViewDataBinding request a rebind.
        switch (i10) {
            case 0: {
                MutableLiveData liveData = (MutableLiveData) obj;
                // Only field id 0, the whole-value change that a LiveData observer reports, sets a
                // dirty bit.
                if (i11 == 0) {
                    boolean ret=true;
                    synchronized (this) {
                        this.mDirtyFlags |= 1;
                
                    }
                   
                    return ret;
                }
                return false;
            }
            case 1: {
                MutableLiveData liveData = (MutableLiveData) obj;
                if (i11 == 0) {
                   boolean ret=true;
                    synchronized (this) {
                        
                
                        this.mDirtyFlags |= 2;
                    }
                    
                    return ret;
                }
                return false;
            }
            case 2: {
                MutableLiveData liveData = (MutableLiveData) obj;

                if (i11 == 0) {

                    boolean ret=true;
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                        
              
                    }
                   
                    return ret;
                }
                return false;
            }
            // Other local ids change nothing.
            default:
                return false;
        }
    }
}
