/*
 * Accessibility action that moves a SideSheetBehavior to a fixed state. It settles the sheet view
 * when one is held, and otherwise hands the state straight to the behavior's r method.
 */
package ui.sidesheet;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import viewcompat.ViewHelper;

import accessibility.AccessibilityAction;

import java.lang.ref.Reference;

import tasks.SettleTask;

public final class StateSettleRunnable implements AccessibilityAction {
    public final SideSheetBehavior sheet;
    public final int state;

    public StateSettleRunnable(SideSheetBehavior sideSheetBehavior, int state) {
        this.sheet = sideSheetBehavior;
        this.state = state;
    }

    @Override
    public final boolean perform(View view) {
        SideSheetBehavior sideSheetBehavior = this.sheet;
        sideSheetBehavior.getClass();
        int targetState = this.state;
        // States 1 and 2 are rejected with an IllegalArgumentException whose message reads
        // STATE_DRAGGING or STATE_SETTLING should not be set externally.
        if (targetState == 1 || targetState == 2) {
            StringBuilder builder = new StringBuilder("STATE_");
            if (targetState == 1) {
                builder.append("DRAGGING");
            } else {
                builder.append("SETTLING");
            }
            builder.append(" should not be set externally.");
            throw new IllegalArgumentException(builder.toString());
        }
        Reference<View> reference = sideSheetBehavior.n;
        if (reference != null && reference.get() != null) {
            View sheetView = (View) sideSheetBehavior.n.get();
            SettleTask settleTask = new SettleTask(targetState, 1, sideSheetBehavior);
            ViewParent parent = sheetView.getParent();
            // If the parent has a layout pending and the sheet has already been laid out, the
            // settle task is posted so it runs after that pending pass; otherwise it runs at once.
            if (parent != null && parent.isLayoutRequested() && ViewHelper.isLaidOut(sheetView)) {
                sheetView.post(settleTask);
            } else {
                settleTask.run();
            }
        } else {
            sideSheetBehavior.r(targetState);
        }
        // Returns true for every state not rejected above.
        return true;
    }
}
