package com.valmeza.etas;

import org.ixvelor.guard.R;

/** The styleable attribute arrays of the SDK's views (declared in res/values/etas.xml). */
public final class GestureAttrs {
    /** spacing, default colour, grid size, linkage colour. */
    public static final int[] indicatorGroupAttrs = R.styleable.GestureIndicatorGroup;
    /** grid size, inner radius rate, outer border width, straight lines, stroke scale, then the select, unselect and wrong colours (inner, border, outer). */
    public static final int[] GESTURE_LOCK_VIEW_GROUP = R.styleable.GestureLockViewGroup;
    /** border colour, corner radius, border width, box shape, highlight colour, cell spacing, dot colour, text colour, dot radius. */
    public static final int[] PASSWORD_EDIT_TEXT = R.styleable.PasswordEditText;

    private GestureAttrs() {
    }
}
