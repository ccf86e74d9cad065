package app.databinding.listeners;

import android.widget.CompoundButton;

import androidx.databinding.g_2;

/**
 * Listener for CompoundButton.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final g_2 binding;
    public final CompoundButton.OnCheckedChangeListener delegate = null;

    public CheckedChangeListener(final g_2 binding) {
        this.binding = binding;
    }

    /**
     * Any delegate sees the change first, then t() is called on the binding for every check
     * change.
     */
    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        if (this.delegate != null) {
            this.delegate.onCheckedChanged(button, isChecked);
        }
        this.binding.t();
    }
}
