/*
 * Dispatches clicks from the settings screen by an action code set at construction. Code 0 opens
 * the website and code 4 checks for updates through methods on SettingFragment. Code 1 starts
 * DebugActivity from the fragment, codes 2 and 3 start the bind-parent and my-settings screens
 * through their companions, and any other code opens OtherSettingActivity.
 */
package org.ixvelor.guard.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.ixvelor.guard.ui.DebugActivity;
import org.ixvelor.guard.ui.MySettingActivity;
import org.ixvelor.guard.ui.OtherSettingActivity;
import org.ixvelor.guard.ui.bind.BindParentActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingFragment fragment;

    public SettingsClickListener(SettingFragment settingFragment, int i) {
        this.action = i;
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SettingFragment settingFragment = this.fragment;

        switch (i) {
            case 0:
                settingFragment.openWebsite();
                return;
            case 1:
                // Uses getActivity(), which is null when the fragment is not attached, whereas the
                // other branches call requireContext(), which throws in that case.
                Intent intent = new Intent(settingFragment.getActivity(), DebugActivity.class);
                settingFragment.startActivity(intent);
                return;

            case 2:
                BindParentActivity.Companion companion = BindParentActivity.Companion;
                Context requireContext = settingFragment.requireContext();
                companion.start(requireContext, false);
                return;

            case 3:
                MySettingActivity.Companion companion2 = MySettingActivity.Companion;
                Context requireContext2 = settingFragment.requireContext();
                companion2.start(requireContext2, false);

                return;

            case 4:
                settingFragment.checkForUpdate(true);
                return;

            // Catches every unlisted code, negatives included; unlike the other companions,
            // OtherSettingActivity's start takes only a context.
            default:
                OtherSettingActivity.Companion companion3 = OtherSettingActivity.Companion;
                Context requireContext3 = settingFragment.requireContext();
                companion3.start(requireContext3);
                return;
        }
    }
}
