/*
 * Supplies PermissionActivity's pager with one fragment for each class in fragmentClasses. Each
 * fragment is created through the fragment manager's FragmentFactory by class name, so every class
 * needs a constructor that factory can call. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the
 * visible page reach the resumed state.
 */
package org.ixvelor.guard.ui.permission;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class PermissionPagerAdapter extends FragmentPagerAdapter {
    public final PermissionActivity activity;

    public PermissionPagerAdapter(PermissionActivity permissionActivity, FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        activity = permissionActivity;
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.getSupportFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(), activity.fragmentClasses.get(position).getName());
    }

    @Override
    public final int getCount() {
        return activity.fragmentClasses.size();
    }
}
