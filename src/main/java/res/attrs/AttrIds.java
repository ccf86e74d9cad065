/*
 * Exposes the androidx RecyclerView styleable attribute id array as ids.
 */
package res.attrs;

public abstract class AttrIds {
    public static final int[] ids = androidx.recyclerview.R.styleable.RecyclerView;
}
