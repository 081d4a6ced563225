/*
 * Concrete binding for the e-receipt dialog that keeps the email and phone inputs in two-way sync
 * with the view model and shows its two error texts on the input layouts. Changes are recorded as
 * bits in mDirtyFlags: 0x1 email, 0x2 phoneError, 0x4 phone, 0x8 emailError, 0x10 view-model swap
 * and 0x20 full refresh. executeBindings consumes those bits and reads only the LiveData whose
 * bit, or a broader one, is set. Observers are registered under local field ids 0 to 3, which
 * onFieldChange maps back to bits, while the text watchers push edits back into the view model.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.ui.dialog.ereceipt.EReceiptViewModel;
import com.galmelor.posfiscal.utils.BindingAdapterKt;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class DialogEreceiptBindingImpl extends DialogEreceiptBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives slots 5 to 9 of the bindings array to views that have ids but no bound
        // expressions; slots 0 to 4 hold the ScrollView root, the two input layouts and the two
        // edit texts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296676, 5);
        sViewsWithIds.put(2131297677, 6);
        sViewsWithIds.put(2131297265, 7);
        sViewsWithIds.put(2131297238, 8);
        sViewsWithIds.put(2131296553, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    private InverseBindingListener emailandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in the email field and pushes the current text into
        // viewModel.email; the edit is dropped when no view model is set or its email LiveData is
        // null.
        @Override
        public void onChange() {
            // Inverse of viewModel.email.getValue()
            //         is viewModel.email.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(email);
            // localize variables for thread safety
            // viewModel
            EReceiptViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail1 = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmail1 = viewModel.getEmail();
                if (viewModelEmail1 != null) {



                    // LiveData.setValue must run on the main thread; it notifies the observer
                    // registered at index 0, which marks bit 0x1, so the field is rebound with the
                    // value it just produced.
                    viewModelEmail1.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        // Same as the email listener, but it reads the phone field and writes viewModel.phone.
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.getValue()
            //         is viewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // viewModel
            EReceiptViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone1 = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPhone1 = viewModel.getPhone();
                if (viewModelPhone1 != null) {



                    viewModelPhone1.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /**
     * Every read and write of this field below happens inside synchronized(this); the
     * constructor's invalidateAll replaces the initial value with 0x20.
     */
    private long mDirtyFlags = -1L;

    public DialogEreceiptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array: slots 0 to 4 for bound views and 5 to 9 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogEreceiptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData fields, matching the indices 0 to 3 used in
        // executeBindings and onFieldChange; the slots are passed in the base constructor's
        // parameter order, not slot order.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that marked the bound views once mapBindings has located them.
        this.email.setTag(null);
        this.emailEditText.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.phone.setTag(null);
        this.phoneEditText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which installs the text watchers and reads every
        // LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x20 is in every mask in executeBindings, so any bits
                // it overwrites are still handled.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it came from setViewModel, a LiveData change
            // or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known; for any other id the value is ignored and false is
        // returned.
        if (BR.viewModel == variableId) {
            setViewModel((EReceiptViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable EReceiptViewModel ViewModel) {


        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four read masks, so a new model re-reads and re-registers every
            // LiveData, but it does not repeat the watcher setup guarded by 0x20.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 email, 1 phoneError, 2
        // phone, 3 emailError. Returning true tells the base class a rebind is needed, and unknown
        // ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPhone((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelEmailError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.LiveData<java.lang.String> ViewModelEmail, int fieldId) {
        // A LiveData change is reported with BR._all, so only that id marks the field dirty; any
        // other id is ignored and reports no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPhoneError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.LiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailError(androidx.lifecycle.LiveData<java.lang.String> ViewModelEmailError, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and resets the flags under the lock, so a change that arrives while views
            // are being updated sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mViewModel
        EReceiptViewModel ViewModel = mViewModel;

        // Each value stays null unless its mask matches below, and each setter later uses the same
        // mask, so no view is set from a value that was never read.
        java.lang.String ViewModelPhoneErrorGet = null;
        java.lang.String ViewModelEmailGet = null;
        java.lang.String ViewModelPhoneGet = null;
        java.lang.String ViewModelEmailErrorGet = null;

        if ((dirtyFlags & 0x3fL) != 0) {



                // Example: after setViewModel the flags are 0x10, and 0x10 & 0x31 is nonzero, so
                // email is re-read. After only an email change the flags are 0x1, and 0x1 & 0x32,
                // 0x34 and 0x38 are all zero, so only email is touched.
                if ((dirtyFlags & 0x31L) != 0) {

                        // read viewModel.email.getValue()
                        ViewModelEmailGet = getViewModelEmailLiveData(ViewModel, 0);
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        // read viewModel.phoneError.getValue()
                        ViewModelPhoneErrorGet = getViewModelPhoneErrorLiveData(ViewModel, 1);
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        // read viewModel.phone.getValue()
                        ViewModelPhoneGet = getViewModelPhoneLiveData(ViewModel, 2);
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        // read viewModel.emailError.getValue()
                        ViewModelEmailErrorGet = getViewModelEmailErrorLiveData(ViewModel, 3);
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.email, ViewModelEmailGet);
        }
        // Watchers are installed only on a full refresh; they read mViewModel when each change
        // happens, so swapping the model does not require reinstalling them.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.email, null, null, null, (androidx.databinding.InverseBindingListener)emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phone, null, null, null, (androidx.databinding.InverseBindingListener)phoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null error string is passed through as is, which happens when the view model or
            // its emailError LiveData is null.
            BindingAdapterKt.setErrorMessage(this.emailEditText, ViewModelEmailErrorGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.phone, ViewModelPhoneGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            BindingAdapterKt.setErrorMessage(this.phoneEditText, ViewModelPhoneErrorGet);
        }
    }

    // Registers the live data under the given index and returns its current value
    private java.lang.String getViewModelEmailLiveData(EReceiptViewModel viewModel, int index) {
        androidx.lifecycle.MutableLiveData<java.lang.String> sourceLiveData =
            viewModel != null ? viewModel.getEmail() : null;
        // With a null source the registration at this index is dropped, so a replaced or removed
        // view model no longer triggers rebinds.
        this.updateLiveDataRegistration(index, sourceLiveData);
        // Yields null both when there is no LiveData and when the LiveData holds no value yet.
        return sourceLiveData != null ? sourceLiveData.getValue() : null;
    }
    private java.lang.String getViewModelPhoneErrorLiveData(EReceiptViewModel viewModel, int index) {
        androidx.lifecycle.MutableLiveData<java.lang.String> sourceLiveData =
            viewModel != null ? viewModel.getPhoneError() : null;
        this.updateLiveDataRegistration(index, sourceLiveData);
        return sourceLiveData != null ? sourceLiveData.getValue() : null;
    }
    private java.lang.String getViewModelPhoneLiveData(EReceiptViewModel viewModel, int index) {
        androidx.lifecycle.MutableLiveData<java.lang.String> sourceLiveData =
            viewModel != null ? viewModel.getPhone() : null;
        this.updateLiveDataRegistration(index, sourceLiveData);
        return sourceLiveData != null ? sourceLiveData.getValue() : null;
    }
    /**
     * Same register-then-read pattern as the three helpers above, here for emailError at index 3.
     */
    private java.lang.String getViewModelEmailErrorLiveData(EReceiptViewModel viewModel, int index) {
        androidx.lifecycle.MutableLiveData<java.lang.String> sourceLiveData =
            viewModel != null ? viewModel.getEmailError() : null;
        this.updateLiveDataRegistration(index, sourceLiveData);
        return sourceLiveData != null ? sourceLiveData.getValue() : null;
    }

}
