/*
 * Keeps the permission activity's title in step with the pager. On each page selection it sets the
 * title to the string form of the pageTitles entry at that index, so pageTitles needs an entry for
 * every page. The scroll callbacks do nothing.
 */
package org.ixvelor.guard.ui.permission;

import androidx.viewpager.widget.ViewPager;

public final class PermissionPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PermissionActivity activity;

    public PermissionPageChangeListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        PermissionActivity permissionActivity = this.activity;
        permissionActivity.setTitle(String.valueOf(permissionActivity.pageTitles.get(i)));
    }
}
