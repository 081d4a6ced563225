/*
 * Keeps the registration form and its CurrentCustomerRegistrationViewModel in sync in both
 * directions. Four LiveData values on the model (location id, phone, and an error for each) are
 * observed under local field ids 0 to 3. A change sets one bit in mDirtyFlags and requests a
 * rebind; executeBindings later takes and clears those bits and rewrites only the views whose mask
 * matches. Text watchers on the two input fields push each edit back into the model. Bits: 0x1
 * location-id error, 0x2 phone error, 0x4 phone, 0x8 location id, 0x10 new model, 0x20 full
 * refresh.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.ui.login.registration.currentcustomer.CurrentCustomerRegistrationViewModel;
import com.galmelor.posfiscal.utils.BindingAdapterKt;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentCurrentCustomerRegistrationFormBindingImpl extends FragmentCurrentCustomerRegistrationFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other bound layouts.
        sIncludes = null;
        // Each entry pairs a key with a slot (5 to 10) of the array that mapBindings fills. In the
        // constructor those slots become title, number, subtitle, termsAndConditionsCheckBox,
        // termsUrl and sendButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297677, 5);
        sViewsWithIds.put(2131297234, 6);
        sViewsWithIds.put(2131297579, 7);
        sViewsWithIds.put(2131297642, 8);
        sViewsWithIds.put(2131297643, 9);
        sViewsWithIds.put(2131297512, 10);
    }

    /**
     * Fires when the location-id text changes: it reads the current text and stores it in
     * viewModel.locationId. The model is read from mViewModel at the moment of the change, so the
     * listener needs no reinstall when the model is swapped. An edit made while no model or no
     * LiveData is set is dropped.
     */
    private InverseBindingListener locationIdInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {

            String locationIdCopy = TextViewBindingAdapter.getTextString(FragmentCurrentCustomerRegistrationFormBindingImpl.this.locationIdInput);

            CurrentCustomerRegistrationViewModel viewModel = FragmentCurrentCustomerRegistrationFormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> locationId = viewModel.getLocationId();
                if (locationId != null) {
                    // setValue must run on the main thread. If the binding observes this LiveData
                    // (field id 3), bit 0x8 is set and the next rebind writes the same text back
                    // into locationIdInput.
                    locationId.setValue(locationIdCopy);
                }
            }
        }
    };
    /**
     * Same round trip for the phone field, writing into viewModel.phone, which is observed as
     * field id 2 with bit 0x4.
     */
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {

            String phoneCopy = TextViewBindingAdapter.getTextString(FragmentCurrentCustomerRegistrationFormBindingImpl.this.phone);

            CurrentCustomerRegistrationViewModel viewModel = FragmentCurrentCustomerRegistrationFormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> phone = viewModel.getPhone();
                if (phone != null) {
                    phone.setValue(phoneCopy);
                }
            }
        }
    };
    /**
     * Pending-update bits. The field starts as all ones and the constructor's invalidateAll
     * replaces that with 0x20. All reads and writes happen under synchronized(this), so marking a
     * bit and taking the bits in executeBindings cannot interleave halfway.
     */
    private long mDirtyFlags = -1;
    /**
     * Root ScrollView from slot 0, kept here only so its tag can be cleared.
     */
    @NonNull
    private final ScrollView mboundView0;


    public FragmentCurrentCustomerRegistrationFormBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 11-slot array: slots 0 to 4 come from the
        // layout's own tagging, and slots 5 to 10 come through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }


    private  FragmentCurrentCustomerRegistrationFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields, matching ids 0 to 3 in
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
                , (TextInputLayout) bindings[1]
                , (TextInputEditText) bindings[2]
                , (TextView) bindings[6]
                , (TextInputEditText) bindings[4]
                , (TextInputLayout) bindings[3]
                , (MaterialButton) bindings[10]
                , (TextView) bindings[7]
                , (CheckBox) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
        );
        // Clears the tags by which these views were found; the root instead gets the binding
        // attached through setRootTag.
        this.locationIdEditText.setTag(null);
        this.locationIdInput.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.phone.setTag(null);
        this.phoneEditText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings reads all four LiveData values and
        // installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 lies inside every mask tested in executeBindings,
                // so any other bit would add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x10 or 0x20.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the model variable, the same id that setViewModel passes to
        // notifyPropertyChanged. Any other id is left unset and reported as false, and a value of
        // the wrong type throws ClassCastException.
        if (1 == variableId) {
            setViewModel((CurrentCustomerRegistrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CurrentCustomerRegistrationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of the masks 0x31, 0x32, 0x34 and 0x38. A new model therefore re-reads
            // all four LiveData fields and moves the observers onto it, but it leaves the text
            // watchers (0x20) alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the observed field id back to its LiveData: 0 location-id error, 1 phone error, 2
        // phone, 3 location id. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLocationIdError((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneError((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelPhone((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelLocationId((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLocationIdError(LiveData<String> ViewModelLocationIdError, int fieldId) {
        // LiveData observers report BR._all, so only that id marks bit 0x1. Returning true lets
        // the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneError(LiveData<String> ViewModelPhoneError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(LiveData<String> ViewModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocationId(LiveData<String> ViewModelLocationId, int fieldId) {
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
        // Takes the bits and clears them in one locked step. A change marked while the views are
        // being written sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLocationIdError = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLocationId = null;
        // Shared by the two error blocks. Each block replaces it only when a model is set; with no
        // model it stays null.
        androidx.lifecycle.LiveData<java.lang.String> viewModelLocationIdErrorViewModelPhoneError = null;
        java.lang.String viewModelLocationIdGetValue = null;
        java.lang.String viewModelPhoneErrorGetValue = null;
        java.lang.String viewModelPhoneGetValue = null;
        com.galmelor.posfiscal.ui.login.registration.currentcustomer.CurrentCustomerRegistrationViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPhone = null;

        // 0x3f covers every bit, so this guard skips all reads when nothing is pending.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: with only 0x1 set (the location-id error changed), 0x31 matches but 0x32,
            // 0x34 and 0x38 do not, so only the location-id error is re-read and redrawn.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.locationIdError
                        viewModelLocationIdErrorViewModelPhoneError = viewModel.getLocationIdError();
                    }
                // Called even with null, so that the observer on a previous model's LiveData is
                // released when the model goes away.
                updateLiveDataRegistration(0, viewModelLocationIdErrorViewModelPhoneError);


                if (viewModelLocationIdErrorViewModelPhoneError != null) {
                    // read viewModel.locationIdError.getValue()
                    viewModelLocationIdError = viewModelLocationIdErrorViewModelPhoneError.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneError
                        viewModelLocationIdErrorViewModelPhoneError = viewModel.getPhoneError();
                    }
                updateLiveDataRegistration(1, viewModelLocationIdErrorViewModelPhoneError);


                if (viewModelLocationIdErrorViewModelPhoneError != null) {
                    // read viewModel.phoneError.getValue()
                    viewModelPhoneErrorGetValue = viewModelLocationIdErrorViewModelPhoneError.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                updateLiveDataRegistration(2, viewModelPhone);


                if (viewModelPhone != null) {
                    // read viewModel.phone.getValue()
                    viewModelPhoneGetValue = viewModelPhone.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.locationId
                        viewModelLocationId = viewModel.getLocationId();
                    }
                updateLiveDataRegistration(3, viewModelLocationId);


                if (viewModelLocationId != null) {
                    // read viewModel.locationId.getValue()
                    viewModelLocationIdGetValue = viewModelLocationId.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The error string, which is null when there is no model or no value, is passed on to
            // BindingAdapterKt.setErrorMessage unchanged.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.locationIdEditText, viewModelLocationIdError);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Bit 0x8 comes both from model updates and from the user's own typing via the inverse
            // listener, so this line also echoes typed text back into the field.
            TextViewBindingAdapter.setText(this.locationIdInput, viewModelLocationIdGetValue);
        }
        // Runs only on a full refresh. The watchers read mViewModel when they fire, so a model
        // change does not require replacing them.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.locationIdInput, null, null, null, locationIdInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phone, null, null, null, phoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Uses the same mask as the phone read above (0x34), so the phone text is redrawn
            // exactly when that value was re-read.
            TextViewBindingAdapter.setText(this.phone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.phoneEditText, viewModelPhoneErrorGetValue);
        }
    }
}
