/*
 * Exposes the CoordinatorLayout and CoordinatorLayout_Layout styleable attribute arrays as shared
 * constants.
 */
package app.styles;

public abstract class StyleableIds {
    public static final int[] ATTRS_PRIMARY = androidx.coordinatorlayout.R.styleable.CoordinatorLayout;

    public static final int[] ATTRS_SECONDARY = androidx.coordinatorlayout.R.styleable.CoordinatorLayout_Layout;
}
