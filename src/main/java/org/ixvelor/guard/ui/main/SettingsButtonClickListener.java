/*
 * Handles clicks on settings screen buttons, branching on an action code. Code 0 asks for
 * confirmation before the permission flow, code 1 guards and then confirms logout, and any other
 * code posts a notification and reports success. Dialog texts are read from the captured view's
 * resources, and the confirm handlers PermissionConfirmListener and LogoutConfirmListener are
 * built around the fragment. The view searched and read from is the one captured at construction,
 * not the one passed to onClick.
 */
package org.ixvelor.guard.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dialog.DialogHelper;

import org.ixvelor.guard.utils.ToastUtils;

import org.ixvelor.guard.R;
import org.ixvelor.guard.data.UserSession;

public final class SettingsButtonClickListener implements View.OnClickListener {
    public final int action;
    public final View view;
    public final SettingFragment fragment;

    /**
     * This two-argument form always selects action 1, the logout path, so the caller must pass a
     * view that contains btn2.
     */
    public SettingsButtonClickListener(View view, SettingFragment settingFragment) {
        this.action = 1;
        this.view = view;
        this.fragment = settingFragment;
    }
    public SettingsButtonClickListener(SettingFragment settingFragment, View view, int i) {
        this.action = i;
        this.fragment = settingFragment;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        View view2 = this.view;
        SettingFragment settingFragment = this.fragment;
        switch (i) {
            case 0:
                Context requireContext = settingFragment.requireContext();
                String string = view2.getResources().getString(R.string.permissionItemMsg);
                String string2 = view2.getResources().getString(R.string.confirm);
                String string3 = view2.getResources().getString(R.string.cancel);
                // PermissionConfirmListener holds this fragment, so whatever it does from the
                // dialog acts on this settings screen.
                DialogHelper.showDialog(requireContext, "", string, string2, string3, new PermissionConfirmListener(settingFragment), null);
                return;
            case 1:
                boolean isNotInControl = UserSession.isNotInControl();
                // btn2 is looked up inside the captured view; visibility 8 is View.GONE, which the
                // check below treats as the button being hidden.
                TextView btn2 = view2.findViewById(R.id.btn2);

                // Hidden button and no control session: only the parent can grant this
                if (btn2.getVisibility() == 8 && !isNotInControl) {
                    String string4 = settingFragment.getString(R.string.pleaseGrantPermissionFromParent);
                    ToastUtils.show(string4);
                    return;
                }
                // Reached when btn2 is not GONE or isNotInControl() is true; for example, a hidden
                // btn2 with isNotInControl() true still gets the logout dialog.
                Context requireContext2 = settingFragment.requireContext();
                String string5 = view2.getResources().getString(R.string.logoutConfirm);
                String string6 = view2.getResources().getString(R.string.confirm);
                String string7 = view2.getResources().getString(R.string.cancel);
                DialogHelper.showDialog(requireContext2, "", string5, string6, string7, new LogoutConfirmListener(settingFragment), null);
                return;
            default:
                // The notification title is the app name with a fixed suffix appended, and the
                // last argument is a fixed string passed as it is.
                Context requireContext3 = settingFragment.requireContext();
                // The success toast follows unconditionally, because the notification is
                // not checked here.
                ToastUtils.showNotification(requireContext3, requireContext3.getResources().getString(R.string.app_name) + "孩子端", "19850925");
                String string8 = view2.getResources().getString(R.string.doSuccess);
                ToastUtils.show(string8);
                return;
        }
    }
}
