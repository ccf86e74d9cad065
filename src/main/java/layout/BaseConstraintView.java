package layout;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintView extends ConstraintLayout {

    /**
     * Default state value; 0 for subclasses that do not set their own.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * ConstraintLayout receives the subclass's Context and no attribute set from this constructor.
     */
    protected BaseConstraintView(Context context) {
        super(context, null);
    }
}
