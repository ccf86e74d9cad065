package handlers;

import androidx.databinding.InverseBindingListener;

import loginbinding.FragmentLoginBindingImpl;
import loginbinding.FragmentLoginByemailBindingImpl;

import org.ixvelor.guard.ui.login.LoginViewModel;

/**
 * Writes a login form's view back into its view model: kind 14 the phone form's code box into
 * resetResult, kind 15 the e-mail form's agreement box into agreementResult.
 */
public final class ChangeHandler implements InverseBindingListener {

    public final int kind;

    public final Object binding;

    public ChangeHandler(int kind, Object binding) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        if (this.kind == 14) {
            FragmentLoginBindingImpl phoneBinding = (FragmentLoginBindingImpl) this.binding;
            LoginViewModel viewModel = phoneBinding.viewModel;
            if (viewModel != null) {
                viewModel.resetResult.setValue(phoneBinding.phoneEdit.getText().toString());
            }
        } else {
            FragmentLoginByemailBindingImpl emailBinding = (FragmentLoginByemailBindingImpl) this.binding;
            LoginViewModel viewModel = emailBinding.viewModel;
            if (viewModel != null) {
                viewModel.agreementResult.setValue(emailBinding.privacyCheckBox.isChecked());
            }
        }
    }
}
