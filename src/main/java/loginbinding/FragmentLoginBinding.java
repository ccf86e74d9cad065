/*
 * Abstract binding for the phone login layout. It exposes the phone and SMS-code inputs, the login
 * button, the privacy checkbox and the send-code text. It also holds a viewModel field, which the
 * concrete subclass reads when it binds views and when it handles clicks. Static factories inflate
 * fragment_login or bind an existing view, and cast the result to this type.
 */
package loginbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import org.ixvelor.guard.R;
import org.ixvelor.guard.ui.login.LoginViewModel;

public abstract class FragmentLoginBinding extends ViewDataBinding {
    public final EditText phoneEdit;

    public final Button loginButton;

    public final EditText smsCodeEdit;

    public final CheckBox privacyCheckBox;

    public final TextView sendCodeText;

    /**
     * Assigning this field does not request a rebind by itself; the subclass reads it on its next
     * executeBindings pass or click.
     */
    public LoginViewModel viewModel;

    public FragmentLoginBinding(View view, EditText editText, Button button, EditText editText2, CheckBox checkBox, TextView textView) {
        // Three local field ids are reserved, one for each LiveData the subclass observes.
        super(null, view, 3);
        this.phoneEdit = editText;
        this.loginButton = button;
        this.smsCodeEdit = editText2;
        this.privacyCheckBox = checkBox;
        this.sendCodeText = textView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater layoutInflater) {
        return (FragmentLoginBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_login, null, false, null);
    }

    public static FragmentLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        return (FragmentLoginBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_login, viewGroup, z10, null);
    }

    public static FragmentLoginBinding bind(View view) {
        return (FragmentLoginBinding) ViewDataBinding.bind(null, view, R.layout.fragment_login);
    }
}
