package org.ixvelor.guard.ui.permission;

import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pager.PagerAdapter;

public final class PermissionPagerAdapter extends PagerAdapter {
    public BackStackRecord transaction = null;
    public Fragment currentFragment = null;
    public final FragmentManager fragmentManager;
    public final PermissionActivity activity;
    public boolean _fragmentsFinished;

    public PermissionPagerAdapter(PermissionActivity permissionActivity, FragmentManager manager) {
        super();
        fragmentManager = manager;
        activity = permissionActivity;
    }

    @Override
    public final void destroyItem(Fragment fragment) {
        // The transaction is created lazily and shared by later detaches. It is not committed
        // here.
        if (this.transaction == null) {
            BackStackRecord record = new BackStackRecord(fragmentManager);
            this.transaction = record;
        }
        this.transaction.detach(fragment);
        // Clears currentFragment so a detached fragment is never kept as the current one.
        if (fragment.equals (this.currentFragment))
            this.currentFragment = null;
    }

    @Override
    public final int getCount() {
        return activity.fragmentClasses.size();
    }

    @Override
    public final void startUpdate(ViewGroup viewGroup) {
        // -1 is View.NO_ID, so the pager view must have an id before any update starts.
        if (viewGroup.getId() == -1) {
            StringBuilder sb = new StringBuilder("ViewPager with adapter ");
            sb.append(this);
            sb.append(" requires a view id");
            throw new IllegalStateException(sb.toString());
        }
    }
}
