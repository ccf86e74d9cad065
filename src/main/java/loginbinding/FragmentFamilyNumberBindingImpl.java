/*
 * Concrete binding for the family-number layout. It locates the root LinearLayout and the ListView
 * through mapBindings and hands the ListView to the base class. Afterwards its only state is a
 * dirty flag. The constructor sets that flag to 1 and requests a rebind, and hasPendingBindings
 * reports true until executeBindings resets it to 0.
 */
package loginbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import org.ixvelor.guard.R;

/**
 * Nothing is observed here, so onFieldChange always returns false and executeBindings only clears
 * the dirty bits.
 */
public final class FragmentFamilyNumberBindingImpl extends FragmentFamilyNumberBinding {
    /**
     * Maps the ListView's id to slot 1 of the array that mapBindings fills.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long mDirtyFlags;

    static {
        viewIdMap.put(R.id.listview, 1);
    }

    public FragmentFamilyNumberBindingImpl(View view) {
        this(view, mapBindings(view));
    }

    private FragmentFamilyNumberBindingImpl(View view, Object[] objArr) {
        super(view, (ListView) objArr[1]);
        // The -1 sets every bit, but it is replaced by 1 below before any rebind is requested.
        this.mDirtyFlags = -1;
        ((LinearLayout) objArr[0]).setTag((Object) null);
        // Stores this binding on the root view, so ViewDataBinding can find it again from that
        // view.
        setRootTag(view);
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    // Index 0 holds the root layout, the others the views listed in viewIdMap
    private static Object[] mapBindings(View view) {
        // Two slots: the root and the ListView.
        return mapBindings(null, view, 2, null, viewIdMap);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, so nothing can be set through this method.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i10, Object obj, int i11) {
        return false;
    }
}
