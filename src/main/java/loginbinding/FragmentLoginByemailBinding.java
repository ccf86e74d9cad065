/*
 * Abstract binding for the e-mail login layout. It holds the e-mail and password inputs, the login
 * button and the privacy checkbox. It also holds a viewModel field, which the concrete subclass
 * reads when it binds views and on clicks. Static factories inflate fragment_login_byemail or bind
 * an existing view, and cast the result to this type.
 */
package loginbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import org.ixvelor.guard.R;
import org.ixvelor.guard.ui.login.LoginViewModel;

public abstract class FragmentLoginByemailBinding extends ViewDataBinding {
    public final EditText emailEdit;

    public final Button loginButton;

    public final EditText passwordEdit;

    public final CheckBox privacyCheckBox;

    /**
     * Assigning this field does not request a rebind by itself; the subclass reads it on its next
     * executeBindings pass or click.
     */
    public LoginViewModel viewModel;

    public FragmentLoginByemailBinding(View view, EditText editText, Button button, EditText editText2, CheckBox checkBox) {
        // Three local field ids are reserved, one for each LiveData the subclass observes.
        super(null, view, 3);
        this.emailEdit = editText;
        this.loginButton = button;
        this.passwordEdit = editText2;
        this.privacyCheckBox = checkBox;
    }

    public static FragmentLoginByemailBinding inflate(LayoutInflater layoutInflater) {
        return (FragmentLoginByemailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_login_byemail, null, false, null);
    }

    public static FragmentLoginByemailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        return (FragmentLoginByemailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_login_byemail, viewGroup, z10, null);
    }

    public static FragmentLoginByemailBinding bind(View view) {
        return (FragmentLoginByemailBinding) ViewDataBinding.bind(null, view, R.layout.fragment_login_byemail);
    }
}
