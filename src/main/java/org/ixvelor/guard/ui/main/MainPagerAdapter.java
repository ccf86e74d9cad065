package org.ixvelor.guard.ui.main;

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
}
