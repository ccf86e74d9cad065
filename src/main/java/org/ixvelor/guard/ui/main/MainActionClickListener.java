/*
 * Routes a click on a home screen action to another screen, choosing by the action code fixed at
 * construction. Code 0 opens FamilyActivity with a plain intent, code 1 starts MySettingActivity,
 * and any other code starts BindParentActivity, both through their companion start with false.
 * Each path takes its context from the fragment through requireContext, which throws if the
 * fragment is not attached when the click arrives.
 */
package org.ixvelor.guard.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.ixvelor.guard.ui.MySettingActivity;
import org.ixvelor.guard.ui.bind.BindParentActivity;
import org.ixvelor.guard.ui.family.FamilyActivity;

public final class MainActionClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public MainActionClickListener(HomeFragment homeFragment, int i) {
        this.action = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0: {
                Context requireContext = fragment.requireContext();
                requireContext.startActivity(new Intent(requireContext, FamilyActivity.class));
                return;
            }
            case 1: {
                MySettingActivity.Companion companion = MySettingActivity.Companion;
                Context requireContext = fragment.requireContext();
                companion.start(requireContext, false);
                return;
            }
            // Any code other than 0 or 1, negatives included, lands here, so an unexpected code
            // opens the bind screen instead of failing.
            default: {
                BindParentActivity.Companion companion = BindParentActivity.Companion;
                Context requireContext = fragment.requireContext();
                companion.start(requireContext, false);
                return;
            }
        }
    }
}
