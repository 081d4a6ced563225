/*
 * Concrete binding for the foreign currency layout. The static table sViewsWithIds maps 16 view
 * ids to slots 2 to 17 of the array that mapBindings fills. The private constructor casts those
 * slots into the base class fields and keeps slots 0 and 1 as its own ConstraintLayouts. There are
 * no variables or observed fields, so executeBindings only clears the dirty flags and setVariable
 * accepts any id without storing it.
 */
package com.galmelor.posfiscal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelor.posfiscal.R;

public class FragmentForeignCurrencyBindingImpl extends FragmentForeignCurrencyBinding  {

    /**
     * Null, so mapBindings gets no include table; the toolbar is found by its id through
     * sViewsWithIds.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each key is a view id and each value is that view's index in the bindings array; indices
        // 0 and 1 are left for mboundView0 and mboundView1, so numbering starts at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.currency1Label, 4);
        sViewsWithIds.put(R.id.currency1SpinnerLayout, 5);
        sViewsWithIds.put(R.id.currency1Spinner, 6);
        sViewsWithIds.put(R.id.currency1EditText, 7);
        sViewsWithIds.put(R.id.separator, 8);
        sViewsWithIds.put(R.id.currency2Label, 9);
        sViewsWithIds.put(R.id.currency2SpinnerLayout, 10);
        sViewsWithIds.put(R.id.currency2Spinner, 11);
        sViewsWithIds.put(R.id.currency2EditText, 12);
        sViewsWithIds.put(R.id.separator1, 13);
        sViewsWithIds.put(R.id.exchangeButton, 14);
        sViewsWithIds.put(R.id.saveButton, 15);
        sViewsWithIds.put(R.id.separator2, 16);
        sViewsWithIds.put(R.id.gradient, 17);
    }
    /**
     * -1 has every bit set, so the binding counts as pending from construction until
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentForeignCurrencyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array, slots 0 through 17, one more than the highest
        // index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentForeignCurrencyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed; each argument is cast from a slot, for
        // example slot 7 (currency1EditText) becomes currency1EditRate, and slot 2 is wrapped with
        // ViewToolbarBinding.bind when present, otherwise null is passed.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.EditText) bindings[12]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.view.View) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (android.widget.ScrollView) bindings[3]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[13]
            , (bindings[2] != null) ? com.galmelor.posfiscal.databinding.ViewToolbarBinding.bind((android.view.View) bindings[2]) : null
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Resets the tag to null once the view has been placed in the bindings array.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // Replaces the -1 flags with bit 0x1 and asks the library to rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound to views, so clearing the flags is all this does; afterwards
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, so any earlier flags are replaced by the single bit rather
                // than combined with it.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings, which then clears the flag.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and any value, null included; nothing is stored and the
        // dirty flags stay as they are.
        boolean variableSet = true;
        return variableSet;
    }
}
