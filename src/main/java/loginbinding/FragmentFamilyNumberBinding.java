package loginbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.ixvelor.guard.R;

/**
 * Binding for R.layout.fragment_familynumber. It exposes only the list view and has no view model
 * field.
 */
public abstract class FragmentFamilyNumberBinding extends ViewDataBinding {
    public final ListView listView;

    public FragmentFamilyNumberBinding(View view, ListView listView) {
        super(0, view);
        this.listView = listView;
    }

    public static FragmentFamilyNumberBinding inflate(LayoutInflater layoutInflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        // With no parent, the root is not attached and gets no layout params from a container.
        return (FragmentFamilyNumberBinding) ViewDataBinding.d(layoutInflater, R.layout.fragment_familynumber, null, false);
    }

    public static FragmentFamilyNumberBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        return (FragmentFamilyNumberBinding) ViewDataBinding.d(layoutInflater, R.layout.fragment_familynumber, viewGroup, z10);
    }

    public static FragmentFamilyNumberBinding bind(View view) {
        // The cast holds only for a view inflated from fragment_familynumber.
        return (FragmentFamilyNumberBinding) DataBindingUtil.a.getDataBinder(null, view, R.layout.fragment_familynumber);
    }
}
