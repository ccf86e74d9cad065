package app.databinding.listeners;

import android.util.SparseArray;

/**
 * 用于记录常量等一些内容
 */
public abstract class BindingConstants {

    /**
     * Always 0, assigned once in the static block.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new SparseArray<>();
    }
}
