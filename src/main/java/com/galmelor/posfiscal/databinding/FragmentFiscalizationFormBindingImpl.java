/*
 * Keeps eight text inputs of a fiscalization form in two-way sync with string LiveData held by a
 * FiscalizationFormViewModel, and pushes eight matching error strings into their containers
 * through setErrorMessage. Typed text reaches the view model through inverse listeners. Values
 * come back through LiveData observers that call onFieldChange, which ORs a bit into mDirtyFlags
 * and asks for a rebind. executeBindings then takes and clears those bits under the object lock,
 * re-reads only the LiveData whose bits are set, re-registers their observers and writes the
 * values to the views. Bit 16 marks a new view model and bit 17 a full refresh; either one makes
 * every field re-read. Only bit 17 installs the text watchers, so the invalidateAll call in the
 * constructor must run before typed text can reach the view model.
 */
package com.galmelor.posfiscal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds a single variable, the view model kept in the inherited mViewModel. Every bound view
 * except the root ScrollView is a field inherited from FragmentFiscalizationFormBinding.
 */
public class FragmentFiscalizationFormBindingImpl extends FragmentFiscalizationFormBinding  {

    /**
     * There are no included layouts, so mapBindings has nothing nested to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expressions to their slots in the bindings
     * array. Slots 0 to 16 are located by their binding tags instead, which the constructor clears
     * afterwards.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 17 to 25 follow right after the 17 tagged views. Each slot must stay below the
        // array size of 26 passed to mapBindings, or the lookup writes past the end.
        sViewsWithIds.put(R.id.textDataSubscriber, 17);
        sViewsWithIds.put(R.id.textDataSport, 18);
        sViewsWithIds.put(R.id.textDataLocationDevice, 19);
        sViewsWithIds.put(R.id.spinnerLocationDevice, 20);
        sViewsWithIds.put(R.id.firstChoiceLocationDevice, 21);
        sViewsWithIds.put(R.id.textDataTypeTax, 22);
        sViewsWithIds.put(R.id.spinnerTypeTax, 23);
        sViewsWithIds.put(R.id.firstChoiceTypeTax, 24);
        sViewsWithIds.put(R.id.buttonSaveDataDevice, 25);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener apartmentNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the text watcher installed in executeBindings each time the apartmentNumber
        // text changes. It copies the text into the view model, and that write fires the observer
        // at local slot 8, which marks bit 0x100 and schedules a rebind.
        @Override
        public void onChange() {
            // Inverse of viewModel.apartmentNumber.getValue()
            //         is viewModel.apartmentNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String apartmentNumberandroidTextGetText = TextViewBindingAdapter.getTextString(apartmentNumber);
            // Reads mViewModel on every change, so after setViewModel edits go to the new view
            // model without reinstalling the watcher. With no view model, or no LiveData, the
            // typed text is dropped and nothing is stored.
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumber = viewModel.getApartmentNumber();
                if (viewModelApartmentNumber != null) {
                    // MutableLiveData.setValue must be called on the main thread; text change
                    // callbacks from the view arrive there.
                    viewModelApartmentNumber.setValue(apartmentNumberandroidTextGetText);
                }
            }
        }
    };
    /**
     * Follows the same pattern for buildingNumber. Its write fires the observer at slot 10 and
     * sets dirty bit 0x400.
     */
    private androidx.databinding.InverseBindingListener buildingNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.buildingNumber.getValue()
            //         is viewModel.buildingNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String buildingNumberandroidTextGetText = TextViewBindingAdapter.getTextString(buildingNumber);
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumber = viewModel.getBuildingNumber();
                if (viewModelBuildingNumber != null) {
                    viewModelBuildingNumber.setValue(buildingNumberandroidTextGetText);
                }
            }
        }
    };
    /**
     * Follows the same pattern for city. Its write fires slot 14 and sets bit 0x4000, which later
     * drives the setText on city.
     */
    private androidx.databinding.InverseBindingListener cityandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.city.getValue()
            //         is viewModel.city.setValue((java.lang.String) callbackArg_0)
            java.lang.String cityandroidTextGetText = TextViewBindingAdapter.getTextString(city);
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = viewModel.getCity();
                if (viewModelCity != null) {
                    viewModelCity.setValue(cityandroidTextGetText);
                }
            }
        }
    };
    /**
     * Follows the same pattern for companyName, using slot 12 and bit 0x1000.
     */
    private androidx.databinding.InverseBindingListener companyNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.companyName.getValue()
            //         is viewModel.companyName.setValue((java.lang.String) callbackArg_0)
            java.lang.String companyNameandroidTextGetText = TextViewBindingAdapter.getTextString(companyName);
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = viewModel.getCompanyName();
                if (viewModelCompanyName != null) {
                    viewModelCompanyName.setValue(companyNameandroidTextGetText);
                }
            }
        }
    };
    /**
     * Follows the same pattern for postCode, using slot 9 and bit 0x200.
     */
    private androidx.databinding.InverseBindingListener postCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.postCode.getValue()
            //         is viewModel.postCode.setValue((java.lang.String) callbackArg_0)
            java.lang.String postCodeandroidTextGetText = TextViewBindingAdapter.getTextString(postCode);
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCode = viewModel.getPostCode();
                if (viewModelPostCode != null) {
                    viewModelPostCode.setValue(postCodeandroidTextGetText);
                }
            }
        }
    };
    /**
     * Follows the same pattern for postOffice, using slot 15 and bit 0x8000, the highest per-field
     * bit.
     */
    private androidx.databinding.InverseBindingListener postOfficeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.postOffice.getValue()
            //         is viewModel.postOffice.setValue((java.lang.String) callbackArg_0)
            java.lang.String postOfficeandroidTextGetText = TextViewBindingAdapter.getTextString(postOffice);
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOffice = viewModel.getPostOffice();
                if (viewModelPostOffice != null) {
                    viewModelPostOffice.setValue(postOfficeandroidTextGetText);
                }
            }
        }
    };
    /**
     * Follows the same pattern for street, using slot 11 and bit 0x800.
     */
    private androidx.databinding.InverseBindingListener streetandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.street.getValue()
            //         is viewModel.street.setValue((java.lang.String) callbackArg_0)
            java.lang.String streetandroidTextGetText = TextViewBindingAdapter.getTextString(street);
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreet = viewModel.getStreet();
                if (viewModelStreet != null) {
                    viewModelStreet.setValue(streetandroidTextGetText);
                }
            }
        }
    };
    /**
     * Follows the same pattern for taxNumber, using slot 5 and bit 0x20. Slot 5 sits among the
     * error slots, so the bit numbers do not follow the field order.
     */
    private androidx.databinding.InverseBindingListener taxNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.taxNumber.getValue()
            //         is viewModel.taxNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String taxNumberandroidTextGetText = TextViewBindingAdapter.getTextString(taxNumber);
            com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxNumber = viewModel.getTaxNumber();
                if (viewModelTaxNumber != null) {
                    viewModelTaxNumber.setValue(taxNumberandroidTextGetText);
                }
            }
        }
    };

    /**
     * Public entry point. mapBindings walks the root and fills an array of 26 views, locating
     * slots 0 to 16 by tag and slots 17 to 25 through sViewsWithIds.
     */
    public FragmentFiscalizationFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentFiscalizationFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 16 tells the base class how many LiveData slots to track, which matches local ids 0
        // to 15 in onFieldChange. The casts must follow the base constructor's parameter order,
        // and a slot holding a view of another type fails with ClassCastException when the layout
        // is inflated.
        super(bindingComponent, root, 16
                , (com.google.android.material.textfield.TextInputEditText) bindings[10]
                , (com.google.android.material.textfield.TextInputLayout) bindings[9]
                , (com.google.android.material.textfield.TextInputLayout) bindings[7]
                , (com.google.android.material.textfield.TextInputEditText) bindings[8]
                , (com.google.android.material.textfield.TextInputEditText) bindings[12]
                , (com.google.android.material.textfield.TextInputLayout) bindings[11]
                , (com.google.android.material.textfield.TextInputEditText) bindings[4]
                , (com.google.android.material.textfield.TextInputLayout) bindings[3]
                , (com.google.android.material.textfield.TextInputEditText) bindings[14]
                , (com.google.android.material.textfield.TextInputLayout) bindings[13]
                , (com.google.android.material.textfield.TextInputEditText) bindings[16]
                , (com.google.android.material.textfield.TextInputLayout) bindings[15]
                , (com.google.android.material.button.MaterialButton) bindings[25]
                , (com.google.android.material.textfield.TextInputEditText) bindings[6]
                , (com.google.android.material.textfield.TextInputLayout) bindings[5]
                , (android.widget.TextView) bindings[18]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (com.google.android.material.textfield.TextInputLayout) bindings[1]
                , (android.widget.TextView) bindings[22]
                , (android.widget.Spinner) bindings[24]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[19]
                , (android.widget.Spinner) bindings[21]
                , (android.widget.RelativeLayout) bindings[20]
        );
        // Clears the binding tags that mapBindings used to find each bound view. The root
        // ScrollView in slot 0 has no base field, so this class keeps it in mboundView0.
        this.apartmentNumber.setTag(null);
        this.apartmentNumberEditText.setTag(null);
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
        this.postOffice.setTag(null);
        this.postOfficeEditText.setTag(null);
        this.street.setTag(null);
        this.streetEditText.setTag(null);
        this.taxNumber.setTag(null);
        this.taxNumberEditText.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Sets bit 17 and requests the first pass. That pass reads every field, registers all
        // sixteen observers and installs the eight text watchers.
        invalidateAll();
    }

    /**
     * Assigns bit 17 alone instead of ORing it in, which drops any other pending bits. That is
     * enough because every field block in executeBindings also tests bit 17.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // Defers the work: requestRebind schedules executeBindings rather than running it in this
        // call.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set. This includes the -1 start value of mDirtyFlags
     * before the first pass.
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
     * Only variable id 1 is accepted. Its value is cast to FiscalizationFormViewModel, so a value
     * of another type throws ClassCastException. Any other id returns false, so the caller can
     * tell the variable is unknown to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel ViewModel) {
        // The view model is stored before the bit is set under the lock. A pass that takes bit 16
        // therefore reads the new reference when it copies mViewModel.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 16 makes the next executeBindings re-read every field from the new view model
            // and move each observer over. With a null view model, all sixteen registrations are
            // removed and every view receives null text and a null error.
            mDirtyFlags |= 0x10000L;
        }
        // Lets observers of this binding's own properties learn that the viewModel property
        // changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData emits. localFieldId is the slot given to
     * updateLiveDataRegistration, and each slot's handler sets the dirty bit at the same position
     * (1 << slot). Returning true asks the base class to schedule a rebind; an unknown slot
     * returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: when the city LiveData emits, slot 14 reaches onChangeViewModelCity, which ORs
        // in 0x4000, that is 1 << 14.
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
                return onChangeViewModelPostOfficeError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTaxNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelStreetError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelCompanyNameError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelApartmentNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelPostCode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelBuildingNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelStreet((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelCompanyName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelApartmentNumberError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelCity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelPostOffice((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with fieldId BR._all, so only that id marks the field dirty. Any
     * other id is ignored and returns false, so no rebind follows.
     */
    private boolean onChangeViewModelBuildingNumberError(androidx.lifecycle.LiveData<java.lang.String> ViewModelBuildingNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // The OR keeps bits already pending from other fields until executeBindings
                    // takes them all at once.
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
    private boolean onChangeViewModelPostOfficeError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostOfficeError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is the taxNumber text, not its error. Its bit 0x20 drives setText on taxNumber, while
     * the tax number error uses slot 2 and bit 0x4.
     */
    private boolean onChangeViewModelTaxNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelTaxNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStreetError(androidx.lifecycle.LiveData<java.lang.String> ViewModelStreetError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyNameError(androidx.lifecycle.LiveData<java.lang.String> ViewModelCompanyNameError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 carries the apartmentNumber text. Its error is tracked separately at slot 13 with bit
     * 0x2000.
     */
    private boolean onChangeViewModelApartmentNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelApartmentNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPostCode(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBuildingNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelBuildingNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStreet(androidx.lifecycle.LiveData<java.lang.String> ViewModelStreet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyName(androidx.lifecycle.LiveData<java.lang.String> ViewModelCompanyName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The apartment number error uses slot 13, which breaks the run of error slots 0 to 7. Any bit
     * mask that names this field must use 0x2000.
     */
    private boolean onChangeViewModelApartmentNumberError(androidx.lifecycle.LiveData<java.lang.String> ViewModelApartmentNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCity(androidx.lifecycle.LiveData<java.lang.String> ViewModelCity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPostOffice(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostOffice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the pending bits and re-reads each LiveData whose own bit, bit 16 or bit 17 is set.
     * For each one it refreshes the observer registration and then writes the value to its view.
     * Views whose bits are all clear keep their current content.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that lands during this pass sets
        // a fresh bit and causes another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals default to null, and that null is what reaches the views when the view model or
        // its LiveData is missing.
        java.lang.String viewModelBuildingNumberError = null;
        java.lang.String viewModelPostCodeError = null;
        java.lang.String viewModelApartmentNumber = null;
        java.lang.String viewModelTaxNumberError = null;
        java.lang.String viewModelCityError = null;
        java.lang.String viewModelTaxNumber = null;
        java.lang.String viewModelPostOfficeError2 = null;
        java.lang.String viewModelStreetError = null;
        java.lang.String viewModelCompanyNameError = null;
        java.lang.String viewModelApartmentNumberError = null;
        java.lang.String viewModelStreet = null;
        // Reads the view model once, so the whole pass uses one view model even if setViewModel
        // runs meanwhile.
        com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel viewModel = mViewModel;
        java.lang.String viewModelBuildingNumberGetValue = null;
        java.lang.String viewModelPostCodeGetValue = null;
        java.lang.String viewModelCityGetValue = null;
        java.lang.String viewModelCompanyNameGetValue = null;
        java.lang.String viewModelPostOffice = null;

        // 0x3ffff covers all 18 bits, so with no bit set no LiveData is read.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            // Each test ORs 0x30000 (bits 16 and 17) with the field's own bit. Example: after
            // setViewModel the flags are 0x10000, and 0x10000 & 0x30001 is nonzero, so this block
            // and every other block re-read. After only a building number error emit the flags are
            // 0x1, so the other fifteen blocks are skipped.
            if ((dirtyFlags & 0x30001L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumberError1 = null;
                if (viewModel != null) {
                    // read viewModel.buildingNumberError
                    viewModelBuildingNumberError1 = viewModel.getBuildingNumberError();
                }
                // Observes this LiveData under slot 0, replacing the observer left on the previous
                // LiveData; passing null removes it. The slot must equal the bit position used in
                // onFieldChange, or emits would mark the wrong field.
                updateLiveDataRegistration(0, viewModelBuildingNumberError1);
                if (viewModelBuildingNumberError1 != null) {
                    // read viewModel.buildingNumberError.getValue()
                    viewModelBuildingNumberError = viewModelBuildingNumberError1.getValue();
                }
            }
            if ((dirtyFlags & 0x30002L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCodeError1 = null;
                if (viewModel != null) {
                    // read viewModel.postCodeError
                    viewModelPostCodeError1 = viewModel.getPostCodeError();
                }
                updateLiveDataRegistration(1, viewModelPostCodeError1);
                if (viewModelPostCodeError1 != null) {
                    // read viewModel.postCodeError.getValue()
                    viewModelPostCodeError = viewModelPostCodeError1.getValue();
                }
            }
            if ((dirtyFlags & 0x30004L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxNumberError1 = null;
                if (viewModel != null) {
                    // read viewModel.taxNumberError
                    viewModelTaxNumberError1 = viewModel.getTaxNumberError();
                }
                updateLiveDataRegistration(2, viewModelTaxNumberError1);
                if (viewModelTaxNumberError1 != null) {
                    // read viewModel.taxNumberError.getValue()
                    viewModelTaxNumberError = viewModelTaxNumberError1.getValue();
                }
            }
            if ((dirtyFlags & 0x30008L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCityError1 = null;
                if (viewModel != null) {
                    // read viewModel.cityError
                    viewModelCityError1 = viewModel.getCityError();
                }
                updateLiveDataRegistration(3, viewModelCityError1);
                if (viewModelCityError1 != null) {
                    // read viewModel.cityError.getValue()
                    viewModelCityError = viewModelCityError1.getValue();
                }
            }
            if ((dirtyFlags & 0x30010L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOfficeError1 = null;
                if (viewModel != null) {
                    // read viewModel.postOfficeError
                    viewModelPostOfficeError1 = viewModel.getPostOfficeError();
                }
                updateLiveDataRegistration(4, viewModelPostOfficeError1);
                if (viewModelPostOfficeError1 != null) {
                    // read viewModel.postOfficeError.getValue()
                    viewModelPostOfficeError2 = viewModelPostOfficeError1.getValue();
                }
            }
            if ((dirtyFlags & 0x30020L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaxNumber1 = null;
                if (viewModel != null) {
                    // read viewModel.taxNumber
                    viewModelTaxNumber1 = viewModel.getTaxNumber();
                }
                // Slot 5 is registered for the taxNumber text here. It is the same slot
                // onFieldChange routes to onChangeViewModelTaxNumber.
                updateLiveDataRegistration(5, viewModelTaxNumber1);
                if (viewModelTaxNumber1 != null) {
                    // read viewModel.taxNumber.getValue()
                    viewModelTaxNumber = viewModelTaxNumber1.getValue();
                }
            }
            if ((dirtyFlags & 0x30040L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreetError1 = null;
                if (viewModel != null) {
                    // read viewModel.streetError
                    viewModelStreetError1 = viewModel.getStreetError();
                }
                updateLiveDataRegistration(6, viewModelStreetError1);
                if (viewModelStreetError1 != null) {
                    // read viewModel.streetError.getValue()
                    viewModelStreetError = viewModelStreetError1.getValue();
                }
            }
            if ((dirtyFlags & 0x30080L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyNameError1 = null;
                if (viewModel != null) {
                    // read viewModel.companyNameError
                    viewModelCompanyNameError1 = viewModel.getCompanyNameError();
                }
                updateLiveDataRegistration(7, viewModelCompanyNameError1);
                if (viewModelCompanyNameError1 != null) {
                    // read viewModel.companyNameError.getValue()
                    viewModelCompanyNameError = viewModelCompanyNameError1.getValue();
                }
            }
            if ((dirtyFlags & 0x30100L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumber1 = null;
                if (viewModel != null) {
                    // read viewModel.apartmentNumber
                    viewModelApartmentNumber1 = viewModel.getApartmentNumber();
                }
                // Slot 8 is the apartment number text, which is read here. Its error block comes
                // later under slot 13.
                updateLiveDataRegistration(8, viewModelApartmentNumber1);
                if (viewModelApartmentNumber1 != null) {
                    // read viewModel.apartmentNumber.getValue()
                    viewModelApartmentNumber = viewModelApartmentNumber1.getValue();
                }
            }
            if ((dirtyFlags & 0x30200L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCode1 = null;
                if (viewModel != null) {
                    // read viewModel.postCode
                    viewModelPostCode1 = viewModel.getPostCode();
                }
                updateLiveDataRegistration(9, viewModelPostCode1);
                if (viewModelPostCode1 != null) {
                    // read viewModel.postCode.getValue()
                    viewModelPostCodeGetValue = viewModelPostCode1.getValue();
                }
            }
            if ((dirtyFlags & 0x30400L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumber1 = null;
                if (viewModel != null) {
                    // read viewModel.buildingNumber
                    viewModelBuildingNumber1 = viewModel.getBuildingNumber();
                }
                updateLiveDataRegistration(10, viewModelBuildingNumber1);
                if (viewModelBuildingNumber1 != null) {
                    // read viewModel.buildingNumber.getValue()
                    viewModelBuildingNumberGetValue = viewModelBuildingNumber1.getValue();
                }
            }
            if ((dirtyFlags & 0x30800L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreet1 = null;
                if (viewModel != null) {
                    // read viewModel.street
                    viewModelStreet1 = viewModel.getStreet();
                }
                updateLiveDataRegistration(11, viewModelStreet1);
                if (viewModelStreet1 != null) {
                    // read viewModel.street.getValue()
                    viewModelStreet = viewModelStreet1.getValue();
                }
            }
            if ((dirtyFlags & 0x31000L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
                if (viewModel != null) {
                    // read viewModel.companyName
                    viewModelCompanyName = viewModel.getCompanyName();
                }
                updateLiveDataRegistration(12, viewModelCompanyName);
                if (viewModelCompanyName != null) {
                    // read viewModel.companyName.getValue()
                    viewModelCompanyNameGetValue = viewModelCompanyName.getValue();
                }
            }
            if ((dirtyFlags & 0x32000L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumberError1 = null;
                if (viewModel != null) {
                    // read viewModel.apartmentNumberError
                    viewModelApartmentNumberError1 = viewModel.getApartmentNumberError();
                }
                updateLiveDataRegistration(13, viewModelApartmentNumberError1);
                if (viewModelApartmentNumberError1 != null) {
                    // read viewModel.apartmentNumberError.getValue()
                    viewModelApartmentNumberError = viewModelApartmentNumberError1.getValue();
                }
            }
            if ((dirtyFlags & 0x34000L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
                if (viewModel != null) {
                    // read viewModel.city
                    viewModelCity = viewModel.getCity();
                }
                updateLiveDataRegistration(14, viewModelCity);
                if (viewModelCity != null) {
                    // read viewModel.city.getValue()
                    viewModelCityGetValue = viewModelCity.getValue();
                }
            }
            // This is the last of the sixteen slots, and it pairs with bit 0x8000.
            if ((dirtyFlags & 0x38000L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOffice1 = null;
                if (viewModel != null) {
                    // read viewModel.postOffice
                    viewModelPostOffice1 = viewModel.getPostOffice();
                }
                updateLiveDataRegistration(15, viewModelPostOffice1);
                if (viewModelPostOffice1 != null) {
                    // read viewModel.postOffice.getValue()
                    viewModelPostOffice = viewModelPostOffice1.getValue();
                }
            }
        }
        // Each write below uses the same mask as its read block above, so a view is written only
        // when its local holds a freshly read value. A wider mask would push the default null into
        // the view. When content already matches, TextViewBindingAdapter.setText skips the write,
        // so the echo of the user's own typing stops here instead of looping through the watcher.
        if ((dirtyFlags & 0x30100L) != 0) {
            TextViewBindingAdapter.setText(this.apartmentNumber, viewModelApartmentNumber);
        }
        // Only bit 17 installs the watchers. The three null callbacks leave the inverse listener
        // as the only reaction to text changes.
        if ((dirtyFlags & 0x20000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.apartmentNumber, null, null, null, (androidx.databinding.InverseBindingListener)apartmentNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.buildingNumber, null, null, null, (androidx.databinding.InverseBindingListener)buildingNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.city, null, null, null, (androidx.databinding.InverseBindingListener)cityandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.companyName, null, null, null, (androidx.databinding.InverseBindingListener)companyNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.postCode, null, null, null, (androidx.databinding.InverseBindingListener)postCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.postOffice, null, null, null, (androidx.databinding.InverseBindingListener)postOfficeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.street, null, null, null, (androidx.databinding.InverseBindingListener)streetandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.taxNumber, null, null, null, (androidx.databinding.InverseBindingListener)taxNumberandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            // Error strings go to the matching EditText fields through setErrorMessage. When the
            // view model or its error LiveData is absent, null is passed on.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.apartmentNumberEditText, viewModelApartmentNumberError);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            // The building number error goes to buildingEditText, while the text itself is written
            // to buildingNumber just below.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.buildingEditText, viewModelBuildingNumberError);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            TextViewBindingAdapter.setText(this.buildingNumber, viewModelBuildingNumberGetValue);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            // Mask 0x34000 matches the city read block: bit 14 plus bits 16 and 17.
            TextViewBindingAdapter.setText(this.city, viewModelCityGetValue);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.cityEditText, viewModelCityError);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            TextViewBindingAdapter.setText(this.companyName, viewModelCompanyNameGetValue);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.companyNameEditText, viewModelCompanyNameError);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            TextViewBindingAdapter.setText(this.postCode, viewModelPostCodeGetValue);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.postCodeEditText, viewModelPostCodeError);
        }
        // Mask 0x38000 matches the postOffice read block, bit 15 plus bits 16 and 17. The value
        // was written into viewModelPostOffice there.
        if ((dirtyFlags & 0x38000L) != 0) {
            TextViewBindingAdapter.setText(this.postOffice, viewModelPostOffice);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            // The post office error is read into viewModelPostOfficeError2, because
            // viewModelPostOfficeError1 already names the LiveData in the read block.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.postOfficeEditText, viewModelPostOfficeError2);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            TextViewBindingAdapter.setText(this.street, viewModelStreet);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.streetEditText, viewModelStreetError);
        }
        // Bit 0x20 (slot 5) marks the taxNumber text, and the tax number error just below uses bit
        // 0x4.
        if ((dirtyFlags & 0x30020L) != 0) {
            TextViewBindingAdapter.setText(this.taxNumber, viewModelTaxNumber);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            // Each write here touches a different view, so the order of these blocks does not
            // change the final screen state.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.taxNumberEditText, viewModelTaxNumberError);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.buildingNumberError
        flag 1 (0x2L): viewModel.postCodeError
        flag 2 (0x4L): viewModel.taxNumberError
        flag 3 (0x8L): viewModel.cityError
        flag 4 (0x10L): viewModel.postOfficeError
        flag 5 (0x20L): viewModel.taxNumber
        flag 6 (0x40L): viewModel.streetError
        flag 7 (0x80L): viewModel.companyNameError
        flag 8 (0x100L): viewModel.apartmentNumber
        flag 9 (0x200L): viewModel.postCode
        flag 10 (0x400L): viewModel.buildingNumber
        flag 11 (0x800L): viewModel.street
        flag 12 (0x1000L): viewModel.companyName
        flag 13 (0x2000L): viewModel.apartmentNumberError
        flag 14 (0x4000L): viewModel.city
        flag 15 (0x8000L): viewModel.postOffice
        flag 16 (0x10000L): viewModel
        flag 17 (0x20000L): null
    flag mapping end*/
}
