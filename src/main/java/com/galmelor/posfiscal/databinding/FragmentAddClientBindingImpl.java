/*
 * Keeps the add-client form and an AddClientViewModel in sync in both directions. Thirteen
 * LiveData string properties, seven field values and six error messages, each get an observer slot
 * and a bit in mDirtyFlags. A change sets its bit and requestRebind leads to executeBindings,
 * which rereads only the flagged properties and pushes them into the edit fields or into the error
 * setter. In the other direction, the seven InverseBindingListener fields copy typed text back
 * into the matching MutableLiveData. setViewModel or invalidateAll marks everything for rereading,
 * but the text watchers are attached only on a pass that carries the invalidate-all bit.
 */
package com.galmelor.posfiscal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.order.add_client.AddClientViewModel;
import com.galmelor.posfiscal.utils.BindingAdapterKt;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentAddClientBindingImpl extends FragmentAddClientBinding {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but no binding expression, so that mapBindings still places them
     * in the bindings array at fixed slots.
     */
    @Nullable 
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 14 and 15 come after the root (slot 0) and the thirteen bound views (slots 1 to
        // 13). Every index here must stay below the 16 passed to mapBindings and must not reuse
        // one of those slots.
        sViewsWithIds.put(R.id.cardView11, 14);
        sViewsWithIds.put(R.id.saveButton, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener apartmentNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to viewModel.apartmentNumber
            String text = TextViewBindingAdapter.getTextString(FragmentAddClientBindingImpl.this.apartmentNumber);
            AddClientViewModel viewModel = FragmentAddClientBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelApartmentNumber = viewModel.getApartmentNumber();
                if (viewModelApartmentNumber != null) {
                    // setValue notifies the observer in slot 7, which sets bit 0x80 and schedules
                    // a pass that pushes the same text back. TextViewBindingAdapter.setText leaves
                    // the view alone when the contents are unchanged, so the round trip does not
                    // loop.
                    viewModelApartmentNumber.setValue(text);
                }
            }
        }
    };
    /**
     * Same write-back for the building number field. Its LiveData is watched in slot 9 (bit
     * 0x200), so this write leads to a pass that rereads only that property.
     */
    private InverseBindingListener buildingNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to viewModel.buildingNumber
            String text = TextViewBindingAdapter.getTextString(FragmentAddClientBindingImpl.this.buildingNumber);
            // The model is read when the listener fires, not captured when it is created, so one
            // listener keeps working across setViewModel calls.
            AddClientViewModel viewModel = FragmentAddClientBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelBuildingNumber = viewModel.getBuildingNumber();
                if (viewModelBuildingNumber != null) {
                    viewModelBuildingNumber.setValue(text);
                }
            }
        }
    };
    /**
     * Write-back for the city field, watched in slot 12 (bit 0x1000).
     */
    private InverseBindingListener cityandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to viewModel.city
            String text = TextViewBindingAdapter.getTextString(FragmentAddClientBindingImpl.this.city);
            AddClientViewModel viewModel = FragmentAddClientBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelCity = viewModel.getCity();
                if (viewModelCity != null) {
                    viewModelCity.setValue(text);
                }
            }
        }
    };
    /**
     * Write-back for the company name field, watched in slot 11 (bit 0x800).
     */
    private InverseBindingListener companyNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to viewModel.companyName
            String text = TextViewBindingAdapter.getTextString(FragmentAddClientBindingImpl.this.companyName);
            AddClientViewModel viewModel = FragmentAddClientBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelCompanyName = viewModel.getCompanyName();
                if (viewModelCompanyName != null) {
                    viewModelCompanyName.setValue(text);
                }
            }
        }
    };
    /**
     * Write-back for the post code field, watched in slot 8 (bit 0x100).
     */
    private InverseBindingListener postCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to viewModel.postCode
            String text = TextViewBindingAdapter.getTextString(FragmentAddClientBindingImpl.this.postCode);
            AddClientViewModel viewModel = FragmentAddClientBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPostCode = viewModel.getPostCode();
                if (viewModelPostCode != null) {
                    viewModelPostCode.setValue(text);
                }
            }
        }
    };
    /**
     * Write-back for the street field, watched in slot 10 (bit 0x400).
     */
    private InverseBindingListener streetandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to viewModel.street
            String text = TextViewBindingAdapter.getTextString(FragmentAddClientBindingImpl.this.street);
            AddClientViewModel viewModel = FragmentAddClientBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelStreet = viewModel.getStreet();
                if (viewModelStreet != null) {
                    viewModelStreet.setValue(text);
                }
            }
        }
    };
    /**
     * Write-back for the tax number field, watched in slot 4 (bit 0x10). Value slots and error
     * slots are interleaved, so a slot number cannot be inferred from field order.
     */
    private InverseBindingListener taxNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to viewModel.taxNumber
            String text = TextViewBindingAdapter.getTextString(FragmentAddClientBindingImpl.this.taxNumber);
            AddClientViewModel viewModel = FragmentAddClientBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelTaxNumber = viewModel.getTaxNumber();
                if (viewModelTaxNumber != null) {
                    viewModelTaxNumber.setValue(text);
                }
            }
        }
    };

    /**
     * mapBindings walks the root once and fills a 16-slot array. Slot 0 is the root ScrollView,
     * slots 1 to 13 are the bound inputs and layouts, and slots 14 and 15 are the id-only views
     * from sViewsWithIds.
     */
    public FragmentAddClientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentAddClientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of LiveData observer slots, and it must match onFieldChange cases 0 to
        // 12 and the indices given to updateLiveDataRegistration. The views are passed in the
        // superclass constructor's parameter order, which differs from slot order.
        super(bindingComponent, root, 13
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            );
        // Clears the tags the layout used to mark bound views now that mapBindings has resolved
        // them.
        this.apartmentNumber.setTag(null);
        this.buildingEditText.setTag(null);
        this.buildingNumber.setTag(null);
        this.city.setTag(null);
        this.cityEditText.setTag(null);
        this.companyName.setTag(null);
        this.companyNameEditText.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.postCode.setTag(null);
        this.postCodeEditText.setTag(null);
        this.street.setTag(null);
        this.streetEditText.setTag(null);
        this.taxNumber.setTag(null);
        this.taxNumberEditText.setTag(null);
        // Links this binding to its root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Replaces the all-ones starting flags with the invalidate-all bit and schedules the first
        // pass. That pass is the one that attaches the text watchers.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing, because bit 14 (0x4000) is in every mask in executeBindings. That
     * alone rereads all thirteen properties and reattaches the watchers, so any bits already
     * pending are covered. Every read and write of mDirtyFlags happens under synchronized(this).
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    /**
     * A nonzero value means a pass still has work to do. The read takes the same lock that the
     * writers of the flags use.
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
     * Variable id 1 is viewModel, the same id passed to notifyPropertyChanged in setViewModel. Any
     * other id returns false so the caller learns the variable is not part of this layout. For id
     * 1, an object that is not an AddClientViewModel fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.order.add_client.AddClientViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 13 (0x2000), which every per-property mask includes, so the next pass rereads all
     * thirteen LiveData from the new model and re-points their observer slots. Bit 14 stays clear,
     * so the watchers are not reattached. A null model is accepted: the pass then points every
     * slot at null and passes null to every field and error setter.
     */
    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.order.add_client.AddClientViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Routes an observer callback by slot number to the handler that sets that property's dirty
     * bit. Slot n maps to bit 1 << n: slot 12 (city) sets 0x1000, slot 0 (building number error)
     * sets 0x1. A true result makes the base class schedule a rebind, and an unknown slot returns
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBuildingNumberError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPostCodeError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTaxNumberError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelCityError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTaxNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelStreetError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelCompanyNameError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelApartmentNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelPostCode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelBuildingNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelStreet((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelCompanyName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelCity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below follows the same rule: only BR._all counts as a change. Any other field
     * id leaves the flags untouched and returns false, so no rebind is scheduled.
     */
    private boolean onChangeViewModelBuildingNumberError(androidx.lifecycle.LiveData<java.lang.String> ViewModelBuildingNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPostCodeError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostCodeError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTaxNumberError(androidx.lifecycle.LiveData<java.lang.String> ViewModelTaxNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCityError(androidx.lifecycle.LiveData<java.lang.String> ViewModelCityError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 and bit 0x10 belong to the tax number value, while its error sits in slot 2. Keep
     * this pairing consistent with executeBindings and the listener for the tax number.
     */
    private boolean onChangeViewModelTaxNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelTaxNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStreetError(androidx.lifecycle.LiveData<java.lang.String> ViewModelStreetError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyNameError(androidx.lifecycle.LiveData<java.lang.String> ViewModelCompanyNameError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelApartmentNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelApartmentNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPostCode(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBuildingNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelBuildingNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStreet(androidx.lifecycle.LiveData<java.lang.String> ViewModelStreet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyName(androidx.lifecycle.LiveData<java.lang.String> ViewModelCompanyName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 is the last of the thirteen property bits, which is why the city mask in
     * executeBindings is 0x7000.
     */
    private boolean onChangeViewModelCity(androidx.lifecycle.LiveData<java.lang.String> ViewModelCity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the dirty bits, rereads the flagged properties from one view model and
     * then writes only the views they affect. Each property's mask is its own bit plus 0x2000
     * (model swapped) and 0x4000 (invalidate all). For example, the city error mask is 0x6008,
     * which is 0x8 | 0x2000 | 0x4000.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a change that arrives during the
        // pass sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBuildingNumberErrorGetValue = null;
        java.lang.String viewModelPostCodeErrorGetValue = null;
        java.lang.String viewModelTaxNumberErrorGetValue = null;
        java.lang.String viewModelCityErrorGetValue = null;
        java.lang.String viewModelTaxNumberGetValue = null;
        java.lang.String viewModelStreetErrorGetValue = null;
        java.lang.String viewModelCompanyNameErrorGetValue = null;
        java.lang.String viewModelApartmentNumberGetValue = null;
        java.lang.String viewModelPostCodeGetValue = null;
        java.lang.String viewModelBuildingNumberGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumberError = null;
        java.lang.String viewModelStreetGetValue = null;
        java.lang.String viewModelCompanyNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCityError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreet = null;
        // Read once so every property in this pass comes from the same model, even if setViewModel
        // runs meanwhile.
        com.galmelor.posfiscal.ui.order.add_client.AddClientViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxNumberError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyNameError = null;
        java.lang.String viewModelCityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCodeError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreetError = null;

        // 0x7fff covers bits 0 to 14. If none are set, nothing is read, and every view write below
        // is skipped as well, because each write mask lies inside 0x7fff.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // Worked case: when only the city error changed, dirtyFlags is 0x8. Then 0x8 & 0x6001
            // is 0, so this block is skipped, and of the thirteen only the 0x6008 block runs.
            if ((dirtyFlags & 0x6001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buildingNumberError
                        viewModelBuildingNumberError = viewModel.getBuildingNumberError();
                    }
                    // Slot 0 is pointed at whatever was just read, null included, so the observer
                    // follows the current model rather than one replaced earlier.
                    updateLiveDataRegistration(0, viewModelBuildingNumberError);


                    // getValue can itself return null when nothing has been set. That null is
                    // passed on to the view as it is.
                    if (viewModelBuildingNumberError != null) {
                        // read viewModel.buildingNumberError.getValue()
                        viewModelBuildingNumberErrorGetValue = viewModelBuildingNumberError.getValue();
                    }
            }
            if ((dirtyFlags & 0x6002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postCodeError
                        viewModelPostCodeError = viewModel.getPostCodeError();
                    }
                    updateLiveDataRegistration(1, viewModelPostCodeError);


                    if (viewModelPostCodeError != null) {
                        // read viewModel.postCodeError.getValue()
                        viewModelPostCodeErrorGetValue = viewModelPostCodeError.getValue();
                    }
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.taxNumberError
                        viewModelTaxNumberError = viewModel.getTaxNumberError();
                    }
                    updateLiveDataRegistration(2, viewModelTaxNumberError);


                    if (viewModelTaxNumberError != null) {
                        // read viewModel.taxNumberError.getValue()
                        viewModelTaxNumberErrorGetValue = viewModelTaxNumberError.getValue();
                    }
            }
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cityError
                        viewModelCityError = viewModel.getCityError();
                    }
                    updateLiveDataRegistration(3, viewModelCityError);


                    if (viewModelCityError != null) {
                        // read viewModel.cityError.getValue()
                        viewModelCityErrorGetValue = viewModelCityError.getValue();
                    }
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.taxNumber
                        viewModelTaxNumber = viewModel.getTaxNumber();
                    }
                    updateLiveDataRegistration(4, viewModelTaxNumber);


                    if (viewModelTaxNumber != null) {
                        // read viewModel.taxNumber.getValue()
                        viewModelTaxNumberGetValue = viewModelTaxNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.streetError
                        viewModelStreetError = viewModel.getStreetError();
                    }
                    updateLiveDataRegistration(5, viewModelStreetError);


                    if (viewModelStreetError != null) {
                        // read viewModel.streetError.getValue()
                        viewModelStreetErrorGetValue = viewModelStreetError.getValue();
                    }
            }
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.companyNameError
                        viewModelCompanyNameError = viewModel.getCompanyNameError();
                    }
                    updateLiveDataRegistration(6, viewModelCompanyNameError);


                    if (viewModelCompanyNameError != null) {
                        // read viewModel.companyNameError.getValue()
                        viewModelCompanyNameErrorGetValue = viewModelCompanyNameError.getValue();
                    }
            }
            if ((dirtyFlags & 0x6080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.apartmentNumber
                        viewModelApartmentNumber = viewModel.getApartmentNumber();
                    }
                    updateLiveDataRegistration(7, viewModelApartmentNumber);


                    if (viewModelApartmentNumber != null) {
                        // read viewModel.apartmentNumber.getValue()
                        viewModelApartmentNumberGetValue = viewModelApartmentNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postCode
                        viewModelPostCode = viewModel.getPostCode();
                    }
                    updateLiveDataRegistration(8, viewModelPostCode);


                    if (viewModelPostCode != null) {
                        // read viewModel.postCode.getValue()
                        viewModelPostCodeGetValue = viewModelPostCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buildingNumber
                        viewModelBuildingNumber = viewModel.getBuildingNumber();
                    }
                    updateLiveDataRegistration(9, viewModelBuildingNumber);


                    if (viewModelBuildingNumber != null) {
                        // read viewModel.buildingNumber.getValue()
                        viewModelBuildingNumberGetValue = viewModelBuildingNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.street
                        viewModelStreet = viewModel.getStreet();
                    }
                    updateLiveDataRegistration(10, viewModelStreet);


                    if (viewModelStreet != null) {
                        // read viewModel.street.getValue()
                        viewModelStreetGetValue = viewModelStreet.getValue();
                    }
            }
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.companyName
                        viewModelCompanyName = viewModel.getCompanyName();
                    }
                    updateLiveDataRegistration(11, viewModelCompanyName);


                    if (viewModelCompanyName != null) {
                        // read viewModel.companyName.getValue()
                        viewModelCompanyNameGetValue = viewModelCompanyName.getValue();
                    }
            }
            // 0x7000 is 0x1000 | 0x2000 | 0x4000. City's own bit sits just below the two shared
            // bits, so the three merge into one run.
            if ((dirtyFlags & 0x7000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.city
                        viewModelCity = viewModel.getCity();
                    }
                    updateLiveDataRegistration(12, viewModelCity);


                    if (viewModelCity != null) {
                        // read viewModel.city.getValue()
                        viewModelCityGetValue = viewModelCity.getValue();
                    }
            }
        }
        // Each view write uses the same mask as its read above, so a view is written only in a
        // pass that has just read its value. Otherwise the local would still hold its initial null
        // and would blank the field.
        if ((dirtyFlags & 0x6080L) != 0) {
            TextViewBindingAdapter.setText(this.apartmentNumber, viewModelApartmentNumberGetValue);
        }
        // Only an invalidate-all pass attaches the watchers, so after setViewModel (0x2000) the
        // watchers attached earlier stay in place. They need no refresh because they read
        // mViewModel only when they fire.
        if ((dirtyFlags & 0x4000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.apartmentNumber, null, null, null, apartmentNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.buildingNumber, null, null, null, buildingNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.city, null, null, null, cityandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.companyName, null, null, null, companyNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.postCode, null, null, null, postCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.street, null, null, null, streetandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.taxNumber, null, null, null, taxNumberandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            // The error value goes to the TextInputLayout through
            // BindingAdapterKt.setErrorMessage, and a null value is passed through the same way.
            BindingAdapterKt.setErrorMessage(this.buildingEditText, viewModelBuildingNumberErrorGetValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            TextViewBindingAdapter.setText(this.buildingNumber, viewModelBuildingNumberGetValue);
        }
        // 0x7000 means a city change, a new model or invalidate-all. A change to the city error
        // (0x8) alone does not touch the city text.
        if ((dirtyFlags & 0x7000L) != 0) {
            TextViewBindingAdapter.setText(this.city, viewModelCityGetValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            BindingAdapterKt.setErrorMessage(this.cityEditText, viewModelCityErrorGetValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            TextViewBindingAdapter.setText(this.companyName, viewModelCompanyNameGetValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            BindingAdapterKt.setErrorMessage(this.companyNameEditText, viewModelCompanyNameErrorGetValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            TextViewBindingAdapter.setText(this.postCode, viewModelPostCodeGetValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            BindingAdapterKt.setErrorMessage(this.postCodeEditText, viewModelPostCodeErrorGetValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            TextViewBindingAdapter.setText(this.street, viewModelStreetGetValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            BindingAdapterKt.setErrorMessage(this.streetEditText, viewModelStreetErrorGetValue);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            TextViewBindingAdapter.setText(this.taxNumber, viewModelTaxNumberGetValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            BindingAdapterKt.setErrorMessage(this.taxNumberEditText, viewModelTaxNumberErrorGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.buildingNumberError
        flag 1 (0x2L): viewModel.postCodeError
        flag 2 (0x4L): viewModel.taxNumberError
        flag 3 (0x8L): viewModel.cityError
        flag 4 (0x10L): viewModel.taxNumber
        flag 5 (0x20L): viewModel.streetError
        flag 6 (0x40L): viewModel.companyNameError
        flag 7 (0x80L): viewModel.apartmentNumber
        flag 8 (0x100L): viewModel.postCode
        flag 9 (0x200L): viewModel.buildingNumber
        flag 10 (0x400L): viewModel.street
        flag 11 (0x800L): viewModel.companyName
        flag 12 (0x1000L): viewModel.city
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): null
    flag mapping end*/
}
