package app.databinding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.g_2;

/**
 * Listener for {@link EditText}.
 */
public final class TextChangedWatcher implements TextWatcher {
    public final g_2 binding;

    public TextChangedWatcher(final g_2 binding) {
        this.binding = binding;
    }

    /**
     * Only onTextChanged acts; the before and after callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(
            final CharSequence s, final int start, final int count, final int after) {
    }

    /**
     * Every text change calls t() on the binding; with a null binding the change is ignored.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (this.binding != null) {
            this.binding.t();
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
