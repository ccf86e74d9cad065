/*
 * Abstract binding for the fragment_familynumber layout. It holds that layout's single ListView.
 * Static factories either inflate the layout or bind a view that is already inflated, and cast the
 * result to this type. A subclass finds the views; this base only stores what its constructor
 * receives.
 */
package loginbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import org.ixvelor.guard.R;

public abstract class FragmentFamilyNumberBinding extends ViewDataBinding {
    public final ListView listView;

    public FragmentFamilyNumberBinding(View view, ListView listView) {
        // Zero local field ids are reserved, because this binding observes no variables.
        super(null, view, 0);
        this.listView = listView;
    }

    public static FragmentFamilyNumberBinding inflate(LayoutInflater layoutInflater) {
        return (FragmentFamilyNumberBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_familynumber, null, false, null);
    }

    public static FragmentFamilyNumberBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        return (FragmentFamilyNumberBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_familynumber, viewGroup, z10, null);
    }

    public static FragmentFamilyNumberBinding bind(View view) {
        return (FragmentFamilyNumberBinding) ViewDataBinding.bind(null, view, R.layout.fragment_familynumber);
    }
}
