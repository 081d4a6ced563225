/*
 * Keeps the add-printer views and an AddPrinterViewModel in sync in both directions.
 * executeBindings copies four values from the view model's LiveData into the views: the printer
 * name, the IP address and the error string for each. Two InverseBindingListener fields copy typed
 * text back into the name and address LiveData. A single mDirtyFlags bitmask, guarded by
 * synchronized(this), records what changed: setViewModel, invalidateAll and the four LiveData
 * callbacks set bits, and executeBindings reads and clears them. Each LiveData is observed through
 * a numbered slot from 0 to 3, and onFieldChange maps that slot back to its flag bit.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.ui.settings.printer.add_printer.AddPrinterViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentAddPrinterBindingImpl extends FragmentAddPrinterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their index in the bindings array filled by mapBindings; the views at
        // slots 5 to 17 come from this table and are only handed to the parent constructor, with
        // no values bound to them here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297485, 5);
        sViewsWithIds.put(2131297380, 6);
        sViewsWithIds.put(2131297379, 7);
        sViewsWithIds.put(2131297378, 8);
        sViewsWithIds.put(2131297284, 9);
        sViewsWithIds.put(2131297282, 10);
        sViewsWithIds.put(2131297283, 11);
        sViewsWithIds.put(2131297488, 12);
        sViewsWithIds.put(2131297371, 13);
        sViewsWithIds.put(2131296796, 14);
        sViewsWithIds.put(2131296795, 15);
        sViewsWithIds.put(2131296794, 16);
        sViewsWithIds.put(2131297473, 17);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener ipAddressandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the ipAddress text changes and copies that text into viewModel.getIpAddress();
        // with a null view model or LiveData the edit is dropped. The setValue raises flag 0x2 and
        // a rebind that writes the same text back, and TextViewBindingAdapter.setText returns
        // early when the contents are unchanged, so this does not loop.
        @Override
        public void onChange() {
            // Inverse of viewModel.ipAddress.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(ipAddress);
            AddPrinterViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelIpAddress = viewModel.getIpAddress();
                if (viewModelIpAddress != null) {
                    viewModelIpAddress.setValue(text);
                }
            }
        }
    };
    /**
     * Same round trip as the address listener, for the printerName view and
     * viewModel.getPrinterName(), which raises flag 0x8.
     */
    private InverseBindingListener printerNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.printerName.getValue()
            java.lang.String text = TextViewBindingAdapter.getTextString(printerName);
            AddPrinterViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelPrinterName = viewModel.getPrinterName();
                if (viewModelPrinterName != null) {
                    viewModelPrinterName.setValue(text);
                }
            }
        }
    };

    public FragmentAddPrinterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array: slots 0 to 4 come from tagged views in the layout,
        // and slots 5 to 17 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentAddPrinterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData observer slots, matching indices 0 to 3 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[14]
            , (android.widget.Spinner) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.Spinner) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (android.widget.ScrollView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            );
        // Clears the binding tags that mapBindings used to locate the bound views.
        this.ipAddress.setTag(null);
        this.ipAddressEditText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.printerName.setTag(null);
        this.printerNameEditText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x20 and requests the first rebind, so the first
        // executeBindings reads every value and attaches the text watchers.
        invalidateAll();
    }

    /**
     * Setting 0x20 alone gives a full refresh because every mask tested in executeBindings
     * includes that bit; it is also the only bit that attaches the text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit has not yet been consumed, that is, between a change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is handled; any other id is left unset and reported as false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.settings.printer.add_printer.AddPrinterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x10 is part of all four read masks in executeBindings, so a new view model, or null,
     * makes every LiveData be read again and its observer slot re-registered against the new
     * instance.
     */
    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.settings.printer.add_printer.AddPrinterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration (0 ipAddressError, 1 ipAddress,
     * 2 printerNameError, 3 printerName); returning true makes the base class schedule a rebind,
     * and an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIpAddressError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIpAddress((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPrinterNameError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPrinterName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData value change arrives with fieldId BR._all, and only that sets the bit; the other
     * three handlers follow the same pattern, each with its own bit.
     */
    private boolean onChangeViewModelIpAddressError(androidx.lifecycle.LiveData<java.lang.String> ViewModelIpAddressError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIpAddress(androidx.lifecycle.LiveData<java.lang.String> ViewModelIpAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrinterNameError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPrinterNameError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrinterName(androidx.lifecycle.LiveData<java.lang.String> ViewModelPrinterName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits and gets another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<java.lang.String> viewModelIpAddressError = null;
        java.lang.String viewModelIpAddressErrorGetValue = null;
        MutableLiveData<java.lang.String> viewModelPrinterName = null;
        MutableLiveData<java.lang.String> viewModelIpAddress = null;
        java.lang.String viewModelIpAddressGetValue = null;
        MutableLiveData<java.lang.String> viewModelPrinterNameError = null;
        java.lang.String viewModelPrinterNameGetValue = null;
        com.galmelor.posfiscal.ui.settings.printer.add_printer.AddPrinterViewModel viewModel = mViewModel;
        java.lang.String viewModelPrinterNameErrorGetValue = null;
        java.lang.String viewModelPrinterNameValue = null;

        // 0x3f covers all six bits; each inner mask is one LiveData bit plus 0x10 (view model) and
        // 0x20 (full refresh). Example: a new ipAddress value leaves flags at 0x2, which matches
        // only 0x32, so only the address is read again and its text set.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ipAddressError
                        viewModelIpAddressError = viewModel.getIpAddressError();
                    }
                    // Registration runs even when the LiveData is null, so an observer left on an
                    // earlier view model's LiveData is dropped.
                    updateLiveDataRegistration(0, viewModelIpAddressError);


                    if (viewModelIpAddressError != null) {
                        // read viewModel.ipAddressError.value
                        viewModelIpAddressErrorGetValue = viewModelIpAddressError.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.ipAddress
                        viewModelIpAddress = viewModel.getIpAddress();
                    }
                    updateLiveDataRegistration(1, viewModelIpAddress);


                    if (viewModelIpAddress != null) {
                        // read viewModel.ipAddress.value
                        viewModelIpAddressGetValue = viewModelIpAddress.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.printerNameError
                        viewModelPrinterNameError = viewModel.getPrinterNameError();
                    }
                    updateLiveDataRegistration(2, viewModelPrinterNameError);


                    if (viewModelPrinterNameError != null) {
                        // read viewModel.printerNameError.value
                        viewModelPrinterNameErrorGetValue = viewModelPrinterNameError.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.printerName
                        viewModelPrinterName = viewModel.getPrinterName();
                    }
                    updateLiveDataRegistration(3, viewModelPrinterName);


                    if (viewModelPrinterName != null) {
                        // read viewModel.printerName.value
                        viewModelPrinterNameValue = viewModelPrinterName.getValue();
                    }
            }
        }
        // Each view write uses the same mask as the read that produced its value, so a view gets
        // the null default only when its read branch ran and found no view model or LiveData.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.ipAddress, viewModelIpAddressGetValue);
        }
        // Watchers are attached only on a full refresh; the listeners read mViewModel on every
        // change, so they follow a later setViewModel without being attached again.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.ipAddress, null, null, null, ipAddressandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.printerName, null, null, null, printerNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The setErrorMessage adapter receives the error string, which is null when the view
            // model or its error LiveData is null.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.ipAddressEditText, viewModelIpAddressErrorGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.printerName, viewModelPrinterNameValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.printerNameEditText, viewModelPrinterNameErrorGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.ipAddressError
        flag 1 (0x2L): viewModel.ipAddress
        flag 2 (0x4L): viewModel.printerNameError
        flag 3 (0x8L): viewModel.printerName
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
