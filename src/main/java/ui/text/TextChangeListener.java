/*
 * Bridges a TextWatcher to a data-binding InverseBindingListener: each text change calls onChange
 * so that bound data can be updated from the view, while the before and after callbacks do
 * nothing.
 */
package ui.text;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.InverseBindingListener;

public final class TextChangeListener implements TextWatcher {
    public final InverseBindingListener changeHandler;

    public TextChangeListener(InverseBindingListener inverseBindingListener) {
        this.changeHandler = inverseBindingListener;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        InverseBindingListener inverseBindingListener = this.changeHandler;
        // A null listener is allowed and turns every change into a no-op.
        if (inverseBindingListener != null) {
            inverseBindingListener.onChange();
        }
    }
}
