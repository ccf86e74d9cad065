/*
 * Drag callback that moves a SideSheetBehavior's sheet sideways. It captures only the view held in
 * the behavior's n reference and keeps that view's top fixed. As the sheet moves, it keeps a
 * coplanar view's right margin in step with the sheet's left edge. On release it picks state 3 or
 * 5 from velocity and position and passes it to the behavior's s method with true.
 */
package ui.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.i3_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.types.base.ActionHandler;

import java.lang.ref.Reference;
import java.util.Set;

import kotlinx.coroutines.z_2;

import drag.DragCallback;

public final class SideSheetDragCallback extends DragCallback {
    public final SideSheetBehavior sheet;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior) {
        this.sheet = sideSheetBehavior;
    }

    @Override
    public final int clampHorizontal(View view, int left) {
        SideSheetBehavior sideSheetBehavior = this.sheet;
        // The proposed left, the handler's offset range and field m go to z_2.n, and its result is
        // the left the view moves to.
        return z_2.n(left, sideSheetBehavior.a.getOffsetRange(), sideSheetBehavior.m);
    }

    @Override
    public final int clampVertical(View view, int top) {
        return view.getTop();
    }

    @Override
    public final int horizontalDragRange(View view) {
        return this.sheet.m;
    }

    @Override
    public final void dragStateChanged(int dragState) {
        // Only the start of a drag, state 1, is acted on, and it is passed to r only while flag g
        // is set.
        if (dragState == 1) {
            SideSheetBehavior sideSheetBehavior = this.sheet;
            if (sideSheetBehavior.g) {
                sideSheetBehavior.r(1);
            }
        }
    }

    @Override
    public final void positionChanged(View view, int left, int top) {
        View coplanarView;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        SideSheetBehavior sideSheetBehavior = this.sheet;
        Reference<View> reference = sideSheetBehavior.o;
        if (reference != null) {
            coplanarView = reference.get();
        } else {
            coplanarView = null;
        }
        // The coplanar view is adjusted only while its reference still holds it and it has layout
        // params.
        if (coplanarView != null && (marginLayoutParams = (ViewGroup.MarginLayoutParams) coplanarView.getLayoutParams()) != null) {
            ActionHandler actionHandler = sideSheetBehavior.a;
            int viewLeft = view.getLeft();
            view.getRight();
            int parentWidth = ((SideSheetBehavior) actionHandler.target).m;
            // The right margin becomes field m of the handler's target minus the sheet's left, set
            // only when that is not negative: with m 600 and left 450 the margin is 150.
            if (viewLeft <= parentWidth) {
                marginLayoutParams.rightMargin = parentWidth - viewLeft;
            }
            coplanarView.setLayoutParams(marginLayoutParams);
        }
        Set set = sideSheetBehavior.s;
        if (!set.isEmpty()) {
            ActionHandler actionHandler = sideSheetBehavior.a;
            actionHandler.getExpandedOffset();
            actionHandler.getOffsetRange();
            for (Object callback : set) {
                i3_2.w(callback);
                throw null;
            }
        }
    }

    @Override
    public final void released(View view, float xVelocity, float yVelocity) {
        int targetState;
        SideSheetBehavior sideSheetBehavior = this.sheet;
        ActionHandler actionHandler = sideSheetBehavior.a;
        actionHandler.getClass();
        // Any leftward velocity settles in state 3; otherwise right plus k times xVelocity is
        // tested against 0.5.
        if (xVelocity < 0.0f) {
            targetState = 3;
        } else {
            float right = view.getRight();
            float scaledVelocity = ((SideSheetBehavior) actionHandler.target).k * xVelocity;
            if (Math.abs(right + scaledVelocity) > 0.5f) {
                boolean hide = true;
                // hide stays true without further checks only when horizontal speed exceeds
                // vertical speed and yVelocity is over 500; otherwise left is compared with the
                // midpoint of expanded offset and offset range, so with 100 and 700 the midpoint
                // is 400, left 350 gives state 3 and left 450 gives state 5.
                if ((Math.abs(xVelocity) > Math.abs(yVelocity) ? 1 : (Math.abs(xVelocity) == Math.abs(yVelocity) ? 0 : -1)) <= 0 || yVelocity <= 500.0f) {
                    if (view.getLeft() <= (actionHandler.getExpandedOffset() + actionHandler.getOffsetRange()) / 2) {
                        hide = false;
                    }
                }
                if (hide) {
                    targetState = 5;
                } else {
                    targetState = 3;
                }
            } else {
                // With no horizontal velocity, or vertical speed at least as large, the nearer
                // offset wins: left 300 with offset range 0 and expanded offset 400 is closer to
                // the expanded offset, giving state 5.
                if ((xVelocity == 0.0f) || Math.abs(xVelocity) <= Math.abs(yVelocity)) {
                    int left = view.getLeft();
                    if (Math.abs(left - actionHandler.getOffsetRange()) < Math.abs(left - actionHandler.getExpandedOffset())) {
                        targetState = 3;
                    } else {
                        targetState = 5;
                    }
                } else {
                    targetState = 5;
                }
            }
        }
        sideSheetBehavior.s(view, targetState, true);
    }

    @Override
    public final boolean tryCapture(View view, int pointerId) {
        SideSheetBehavior sideSheetBehavior = this.sheet;
        // No capture while field h is 1; otherwise only the view held in reference n can be
        // dragged.
        if (sideSheetBehavior.h == 1) {
            return false;
        }
        Reference<View> reference = sideSheetBehavior.n;
        if (reference != null && reference.get() == view) {
            return true;
        }
        return false;
    }
}
