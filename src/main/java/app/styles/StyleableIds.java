package app.styles;

/**
 * Entries are kept in ascending order, as styled-attribute lookups expect. Keep that order when
 * adding ids.
 */
public abstract class StyleableIds {
    public static final int[] ATTRS_PRIMARY = new int[]{2130969173, 2130969587};

    public static final int[] ATTRS_SECONDARY = new int[]{16842931, 2130969185, 2130969186, 2130969187, 2130969236, 2130969246, 2130969247};
}
