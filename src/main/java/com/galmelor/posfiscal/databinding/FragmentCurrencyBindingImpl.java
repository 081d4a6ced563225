/*
 * Concrete data binding for fragment_currency: it maps the layout's views into an array by index,
 * passes them to FragmentCurrencyBinding's constructor, and tracks pending work in a dirty-flag
 * bitmask. Construction first runs mapBindings with the id-to-index table. The private constructor
 * then casts each slot to its field type, tags the root and invalidates everything. The view model
 * variable is only stored: executeBindings writes nothing to the views and just clears the flags.
 */
package com.galmelor.posfiscal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelor.posfiscal.R;

public class FragmentCurrencyBindingImpl extends FragmentCurrencyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 1 to 19 are each used once, and
     * slot 0 holds the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are registered, so the toolbar is mapped as a plain view in slot 1
        // and wrapped in ViewToolbarBinding afterwards.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.changesHeader, 2);
        sViewsWithIds.put(R.id.currencyCounterTextView, 3);
        sViewsWithIds.put(R.id.separator, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.currentCurrencyTextInput, 6);
        sViewsWithIds.put(R.id.currentCurrency, 7);
        sViewsWithIds.put(R.id.gradient, 8);
        sViewsWithIds.put(R.id.buttonContainer, 9);
        sViewsWithIds.put(R.id.group, 10);
        sViewsWithIds.put(R.id.changeTextView, 11);
        sViewsWithIds.put(R.id.currencyDescTextView, 12);
        sViewsWithIds.put(R.id.changeDateTextView, 13);
        sViewsWithIds.put(R.id.editButton, 14);
        sViewsWithIds.put(R.id.removeButton, 15);
        sViewsWithIds.put(R.id.currencySpinnerLayout, 16);
        sViewsWithIds.put(R.id.currencySpinner, 17);
        sViewsWithIds.put(R.id.changeDateButton, 18);
        sViewsWithIds.put(R.id.saveButton, 19);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so a freshly built binding reports pending work; invalidateAll in
     * the constructor then narrows the mask to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCurrencyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array size: slot 0 for the root plus slots 1 to 19 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentCurrencyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, as no observable fields are tracked. The slots are cast
        // in the order the superclass constructor expects; for example, bindings[9] becomes
        // buttonContainer and bindings[18] becomes changeDateButton.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (android.widget.ScrollView) bindings[5]
            , (android.view.View) bindings[4]
            , (bindings[1] != null) ? com.galmelor.posfiscal.databinding.ViewToolbarBinding.bind((android.view.View) bindings[1]) : null
            );
        // The root ConstraintLayout from slot 0 is kept here because the superclass has no field
        // for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's existing tag before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read or
        // write under the same monitor.
        synchronized(this) {
                // 0x2 is the only flag ever set; setViewModel sets no bit, so changing the view
                // model alone never makes hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending; after executeBindings clears the mask, this
            // returns false until invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.settings.currency.CurrencyViewModel) variable);
        }
        else {
            // Any other variable id is ignored and reported as not set by returning false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.settings.currency.CurrencyViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flags; a bind pass writes no values to the views.
            mDirtyFlags = 0;
        }
    }
}
