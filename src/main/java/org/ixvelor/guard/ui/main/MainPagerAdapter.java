package org.ixvelor.guard.ui.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * The page count follows MainActivity.mainTabs, so adding a tab adds a page.
     */
    @Override
    public final int getItemCount() {
        return MainActivity.mainTabs.length;
    }

    /**
     * Page 0 is the home tab, page 1 the settings tab, in the order of MainActivity.mainTabs.
     */
    @Override
    public final Fragment createFragment(int position) {
        return position == 0 ? new HomeFragment() : new SettingFragment();
    }
}
