/*
 * Keeps an address form of seven text fields, each with its own error message, in step with an
 * EditSaleAddressViewModel in both directions. Changes are recorded as bits in mDirtyFlags: the
 * fourteen LiveData observers set bits 0x1 to 0x2000, setViewModel sets 0x4000 and invalidateAll
 * sets 0x8000, and each of these is followed by a rebind request. executeBindings then takes and
 * clears the mask under the lock, rereads and re-observes only the LiveData whose masks match, and
 * pushes text and error messages into the views. The reverse path runs through seven inverse
 * listeners, attached as text watchers on the first full pass, which copy typed text back into the
 * matching MutableLiveData.
 */
package com.galmelor.posfiscal.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelor.posfiscal.BR;
import com.galmelor.posfiscal.R;

public class FragmentEditAddressFormBindingImpl extends FragmentEditAddressFormBinding {

    /**
     * Null because no included layout is bound through this table; the toolbar is instead wrapped
     * by hand in the private constructor through ViewToolbarBinding.bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression are found by id and stored at the slot given
        // here, so the toolbar lands at 16 and the save button at 17, after the sixteen views at 0
        // to 15 that do carry expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.button_save, 17);
    }
    /**
     * Root ScrollView from slot 0; like mboundView1 from slot 1, it is held here only so its
     * binding tag can be cleared, since neither has a bound attribute.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener apartmentNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires after each text change in the apartmentNumber view once the 0x8000 pass has
        // attached it as a text watcher. It copies the view's current text into
        // viewModel.apartmentNumber, which notifies the slot 6 observer, sets bit 0x40 and sends
        // the same text back through setText; the library's setText leaves a view alone when the
        // text is unchanged, which keeps this from looping.
        @Override
        public void onChange() {
            // Inverse of viewModel.apartmentNumber.value
            //         is viewModel.apartmentNumber.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(apartmentNumber);
            // localize variables for thread safety
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;
            // viewModel.apartmentNumber != null
            boolean viewModelApartmentNumberJavaLangObjectNull = false;
            // viewModel.apartmentNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumber = null;



            // mViewModel is read once into a local so that a setViewModel call on another thread
            // cannot swap or null it between this check and the getter call below.
            viewModelApartmentNumberJavaLangObjectNull = (viewModel) != (null);
            if (viewModelApartmentNumberJavaLangObjectNull) {


                viewModelApartmentNumber = viewModel.getApartmentNumber();

                // A view model whose getter returns null turns the edit into a no-op rather than a
                // NullPointerException; the typed text then stays only in the view.
                if (viewModelApartmentNumber != null) {


                    // MutableLiveData.setValue must be called on the main thread; text watchers
                    // run there, so edits made by the user meet that rule.
                    viewModelApartmentNumber.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as the apartment listener, here from the buildingNumber view into
     * viewModel.buildingNumber; the resulting observer call comes through slot 8 and sets bit
     * 0x100.
     */
    private androidx.databinding.InverseBindingListener buildingNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.buildingNumber.value
            //         is viewModel.buildingNumber.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(buildingNumber);
            // localize variables for thread safety
            // viewModel.buildingNumber != null
            boolean viewModelBuildingNumberJavaLangObjectNull = false;
            // viewModel.buildingNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumber = null;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;



            viewModelBuildingNumberJavaLangObjectNull = (viewModel) != (null);
            if (viewModelBuildingNumberJavaLangObjectNull) {


                viewModelBuildingNumber = viewModel.getBuildingNumber();

                if (viewModelBuildingNumber != null) {


                    viewModelBuildingNumber.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the city view's text into viewModel.city; the echo comes back through slot 12 as bit
     * 0x1000, which the 0xd000 masks test.
     */
    private androidx.databinding.InverseBindingListener cityandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.city.value
            //         is viewModel.city.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(city);
            // localize variables for thread safety
            // viewModel.city != null
            boolean viewModelCityJavaLangObjectNull = false;
            // viewModel.city
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;



            viewModelCityJavaLangObjectNull = (viewModel) != (null);
            if (viewModelCityJavaLangObjectNull) {


                viewModelCity = viewModel.getCity();

                if (viewModelCity != null) {


                    viewModelCity.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the companyName view's text into viewModel.companyName; the echo comes back through
     * slot 10 as bit 0x400.
     */
    private androidx.databinding.InverseBindingListener companyNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.companyName.value
            //         is viewModel.companyName.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(companyName);
            // localize variables for thread safety
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;
            // viewModel.companyName != null
            boolean viewModelCompanyNameJavaLangObjectNull = false;
            // viewModel.companyName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;



            viewModelCompanyNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelCompanyNameJavaLangObjectNull) {


                viewModelCompanyName = viewModel.getCompanyName();

                if (viewModelCompanyName != null) {


                    viewModelCompanyName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the postCode view's text into viewModel.postCode; the echo comes back through slot 7
     * as bit 0x80.
     */
    private androidx.databinding.InverseBindingListener postCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.postCode.value
            //         is viewModel.postCode.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(postCode);
            // localize variables for thread safety
            // viewModel.postCode != null
            boolean viewModelPostCodeJavaLangObjectNull = false;
            // viewModel.postCode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCode = null;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;



            viewModelPostCodeJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPostCodeJavaLangObjectNull) {


                viewModelPostCode = viewModel.getPostCode();

                if (viewModelPostCode != null) {


                    viewModelPostCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the postOffice view's text into viewModel.postOffice; the echo comes back through
     * slot 13 as bit 0x2000, which the 0xe000 masks test.
     */
    private androidx.databinding.InverseBindingListener postOfficeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.postOffice.value
            //         is viewModel.postOffice.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(postOffice);
            // localize variables for thread safety
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;
            // viewModel.postOffice != null
            boolean viewModelPostOfficeJavaLangObjectNull = false;
            // viewModel.postOffice
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOffice = null;



            viewModelPostOfficeJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPostOfficeJavaLangObjectNull) {


                viewModelPostOffice = viewModel.getPostOffice();

                if (viewModelPostOffice != null) {


                    viewModelPostOffice.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the street view's text into viewModel.street; with no view model or no street
     * LiveData nothing is written, and otherwise the echo arrives through slot 9 as bit 0x200.
     */
    private androidx.databinding.InverseBindingListener streetandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.street.value
            //         is viewModel.street.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(street);
            // localize variables for thread safety
            // viewModel.street != null
            boolean viewModelStreetJavaLangObjectNull = false;
            // viewModel.street
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreet = null;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;



            viewModelStreetJavaLangObjectNull = (viewModel) != (null);
            if (viewModelStreetJavaLangObjectNull) {


                viewModelStreet = viewModel.getStreet();

                if (viewModelStreet != null) {


                    viewModelStreet.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Property registry index: viewModel.buildingNumberError
    // Property registry index: viewModel.postCodeError
    // Property registry index: viewModel.cityError
    // Property registry index: viewModel.postOfficeError
    // Property registry index: viewModel.streetError
    // Property registry index: viewModel.companyNameError
    // Property registry index: viewModel.apartmentNumber
    // Property registry index: viewModel.postCode
    // Property registry index: viewModel.buildingNumber
    // Property registry index: viewModel.street
    // Property registry index: viewModel.companyName
    // Property registry index: viewModel.apartmentNumberError
    // Property registry index: viewModel.city
    // Property registry index: viewModel.postOffice
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Entry point for inflation: mapBindings walks the root once and fills an 18-element array,
     * slots 0 to 15 from the views' binding tags and 16 and 17 from sViewsWithIds, which the
     * private constructor then unpacks. mDirtyFlags starts as all ones but is reset to 0x8000 by
     * the invalidateAll call at the end of that constructor.
     */
    public FragmentEditAddressFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentEditAddressFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observable slots, matching the LiveData registrations 0 to 13 used
        // by executeBindings and onFieldChange. Each array slot goes to one superclass field in
        // the order listed, and the toolbar at slot 16 gets its own ViewToolbarBinding, or null
        // when the layout has no such view.
        super(bindingComponent, root, 14
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (bindings[16] != null) ? com.galmelor.posfiscal.databinding.ViewToolbarBinding.bind((View) bindings[16]) : null
            );
        // The tags only marked these views for mapBindings; clearing them leaves each view's tag
        // free for other use.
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
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.postCode.setTag(null);
        this.postCodeEditText.setTag(null);
        this.postOffice.setTag(null);
        this.postOfficeEditText.setTag(null);
        this.street.setTag(null);
        this.streetEditText.setTag(null);
        // Stores this binding on the root view so it can be found again from that view, as
        // DataBindingUtil.getBinding does.
        setRootTag(root);
        // Must run last, after every view field is assigned, because it schedules the first full
        // pass that reads all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only 0x8000, not every bit; that is enough because every read and write mask in
        // executeBindings includes 0x8000, and 0x8000 alone also attaches the text watchers.
        // Example: the city mask 0xd000 tests bit 0x8000, so city is reread on this pass.
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including the time between invalidateAll and the next
     * executeBindings; the toolbar's binding is not consulted.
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
     * Id 1 is the viewModel variable, the same id setViewModel passes to notifyPropertyChanged.
     * Any other id returns false so the caller can tell this layout has no such variable; an
     * object of the wrong type throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns the field before setting bit 0x4000, so executeBindings, which reads mViewModel
     * after taking the flags, sees this model. Because every field mask includes 0x4000, swapping
     * models rereads all fourteen values and moves each observer to the new model's LiveData;
     * passing null clears all registrations and writes null text and errors.
     */
    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Notifies listeners of this binding's own observable property with id 1, separately from
        // the view refresh that requestRebind schedules.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings, and
     * each slot sets the bit 1 shifted left by that number; for example slot 12, the city value,
     * sets 0x1000. Returning true asks for a rebind; an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBuildingNumberError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPostCodeError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCityError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPostOfficeError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelStreetError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelCompanyNameError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelApartmentNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelPostCode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelBuildingNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelStreet((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelCompanyName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelApartmentNumberError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelCity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelPostOffice((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with fieldId BR._all; any other id leaves the mask alone and returns
     * false, so no rebind follows. Bit 0x1 makes the 0xc001 blocks reread buildingNumberError and
     * send it to buildingEditText.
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
    /**
     * Bit 0x2 feeds the 0xc002 blocks, which reread postCodeError and pass it to postCodeEditText.
     */
    private boolean onChangeViewModelPostCodeError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostCodeError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds the 0xc004 blocks for cityError and cityEditText.
     */
    private boolean onChangeViewModelCityError(androidx.lifecycle.LiveData<java.lang.String> ViewModelCityError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds the 0xc008 blocks for postOfficeError and postOfficeEditText.
     */
    private boolean onChangeViewModelPostOfficeError(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostOfficeError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 feeds the 0xc010 blocks for streetError and streetEditText.
     */
    private boolean onChangeViewModelStreetError(androidx.lifecycle.LiveData<java.lang.String> ViewModelStreetError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds the 0xc020 blocks for companyNameError and companyNameEditText.
     */
    private boolean onChangeViewModelCompanyNameError(androidx.lifecycle.LiveData<java.lang.String> ViewModelCompanyNameError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes the apartmentNumber view's text; it is also set after each write by the
     * apartment listener, so typed text comes back through here.
     */
    private boolean onChangeViewModelApartmentNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelApartmentNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPostCode(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 refreshes the text of the buildingNumber view, not of buildingEditText, which only
     * receives the error.
     */
    private boolean onChangeViewModelBuildingNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelBuildingNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStreet(androidx.lifecycle.LiveData<java.lang.String> ViewModelStreet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyName(androidx.lifecycle.LiveData<java.lang.String> ViewModelCompanyName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 feeds the 0xc800 blocks for apartmentNumberError and apartmentNumberEditText.
     */
    private boolean onChangeViewModelApartmentNumberError(androidx.lifecycle.LiveData<java.lang.String> ViewModelApartmentNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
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
     * Bit 0x2000 is the highest value bit; the 0xe000 masks test it together with 0x4000 and
     * 0x8000.
     */
    private boolean onChangeViewModelPostOffice(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostOffice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: first every dirty LiveData is read and re-observed, then only the views
     * whose masks match are written, so views for clean values are not touched.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed inside the lock; a change that lands during this pass sets
        // a new bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumberError = null;
        java.lang.String viewModelBuildingNumberErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCodeError = null;
        java.lang.String viewModelPostCodeErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCityError = null;
        java.lang.String viewModelCityErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOfficeError = null;
        java.lang.String viewModelPostOfficeErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreetError = null;
        java.lang.String viewModelStreetErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyNameError = null;
        java.lang.String viewModelCompanyNameErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumber = null;
        java.lang.String viewModelApartmentNumberGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCode = null;
        java.lang.String viewModelPostCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumber = null;
        java.lang.String viewModelBuildingNumberGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreet = null;
        java.lang.String viewModelStreetGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
        java.lang.String viewModelCompanyNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumberError = null;
        java.lang.String viewModelApartmentNumberErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
        java.lang.String viewModelCityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOffice = null;
        java.lang.String viewModelPostOfficeGetValue = null;
        // mViewModel is read after the flags are taken, so a model assigned before its 0x4000 bit
        // was set is the one used here.
        com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel viewModel = mViewModel;

        // 0xffff covers all sixteen flags; with none set the read phase is skipped and every write
        // test below also fails.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Each mask is the value's own bit plus 0x4000 (model replaced) and 0x8000 (full
            // invalidate): 0xc001 = 0x1 | 0x4000 | 0x8000, so buildingNumberError is reread if its
            // LiveData changed, the model changed, or everything was invalidated.
            if ((dirtyFlags & 0xc001L) != 0) {

                // With a null view model the LiveData stays null, which below clears slot 0 and
                // leaves the error value null.
                if (viewModel != null) {
                    // read viewModel.buildingNumberError
                    viewModelBuildingNumberError = viewModel.getBuildingNumberError();
                }
                // Moves slot 0's observer to this LiveData, dropping any previous one, or just
                // clears the slot when it is null. LiveData updates reach onFieldChange only when
                // a lifecycle owner has been set on the binding.
                updateLiveDataRegistration(0, viewModelBuildingNumberError);


                // A LiveData that has not yet been given a value yields null here, which is passed
                // on as the error message.
                if (viewModelBuildingNumberError != null) {
                    // read viewModel.buildingNumberError.getValue()
                    viewModelBuildingNumberErrorGetValue = viewModelBuildingNumberError.getValue();
                }
            }
            // The slot number passed to updateLiveDataRegistration must match the case in
            // onFieldChange that sets this mask's bit; here slot 1 pairs with bit 0x2.
            if ((dirtyFlags & 0xc002L) != 0) {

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
            if ((dirtyFlags & 0xc004L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cityError
                    viewModelCityError = viewModel.getCityError();
                }
                updateLiveDataRegistration(2, viewModelCityError);


                if (viewModelCityError != null) {
                    // read viewModel.cityError.getValue()
                    viewModelCityErrorGetValue = viewModelCityError.getValue();
                }
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                if (viewModel != null) {
                    // read viewModel.postOfficeError
                    viewModelPostOfficeError = viewModel.getPostOfficeError();
                }
                updateLiveDataRegistration(3, viewModelPostOfficeError);


                if (viewModelPostOfficeError != null) {
                    // read viewModel.postOfficeError.getValue()
                    viewModelPostOfficeErrorGetValue = viewModelPostOfficeError.getValue();
                }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                if (viewModel != null) {
                    // read viewModel.streetError
                    viewModelStreetError = viewModel.getStreetError();
                }
                updateLiveDataRegistration(4, viewModelStreetError);


                if (viewModelStreetError != null) {
                    // read viewModel.streetError.getValue()
                    viewModelStreetErrorGetValue = viewModelStreetError.getValue();
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                if (viewModel != null) {
                    // read viewModel.companyNameError
                    viewModelCompanyNameError = viewModel.getCompanyNameError();
                }
                updateLiveDataRegistration(5, viewModelCompanyNameError);


                if (viewModelCompanyNameError != null) {
                    // read viewModel.companyNameError.getValue()
                    viewModelCompanyNameErrorGetValue = viewModelCompanyNameError.getValue();
                }
            }
            // The blocks from here read text values; apartmentNumber in slot 6 shares its 0x40 bit
            // with the write-back from the apartment listener.
            if ((dirtyFlags & 0xc040L) != 0) {

                if (viewModel != null) {
                    // read viewModel.apartmentNumber
                    viewModelApartmentNumber = viewModel.getApartmentNumber();
                }
                updateLiveDataRegistration(6, viewModelApartmentNumber);


                if (viewModelApartmentNumber != null) {
                    // read viewModel.apartmentNumber.getValue()
                    viewModelApartmentNumberGetValue = viewModelApartmentNumber.getValue();
                }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                if (viewModel != null) {
                    // read viewModel.postCode
                    viewModelPostCode = viewModel.getPostCode();
                }
                updateLiveDataRegistration(7, viewModelPostCode);


                if (viewModelPostCode != null) {
                    // read viewModel.postCode.getValue()
                    viewModelPostCodeGetValue = viewModelPostCode.getValue();
                }
            }
            if ((dirtyFlags & 0xc100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.buildingNumber
                    viewModelBuildingNumber = viewModel.getBuildingNumber();
                }
                updateLiveDataRegistration(8, viewModelBuildingNumber);


                if (viewModelBuildingNumber != null) {
                    // read viewModel.buildingNumber.getValue()
                    viewModelBuildingNumberGetValue = viewModelBuildingNumber.getValue();
                }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.street
                    viewModelStreet = viewModel.getStreet();
                }
                updateLiveDataRegistration(9, viewModelStreet);


                if (viewModelStreet != null) {
                    // read viewModel.street.getValue()
                    viewModelStreetGetValue = viewModelStreet.getValue();
                }
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                if (viewModel != null) {
                    // read viewModel.companyName
                    viewModelCompanyName = viewModel.getCompanyName();
                }
                updateLiveDataRegistration(10, viewModelCompanyName);


                if (viewModelCompanyName != null) {
                    // read viewModel.companyName.getValue()
                    viewModelCompanyNameGetValue = viewModelCompanyName.getValue();
                }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.apartmentNumberError
                    viewModelApartmentNumberError = viewModel.getApartmentNumberError();
                }
                updateLiveDataRegistration(11, viewModelApartmentNumberError);


                if (viewModelApartmentNumberError != null) {
                    // read viewModel.apartmentNumberError.getValue()
                    viewModelApartmentNumberErrorGetValue = viewModelApartmentNumberError.getValue();
                }
            }
            // 0xd000 is 0x1000 | 0x4000 | 0x8000: the city bit sits in the top hex digit beside
            // the two shared bits, so the mask looks different from the others but follows the
            // same rule.
            if ((dirtyFlags & 0xd000L) != 0) {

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
            // 0xe000 likewise combines the postOffice bit 0x2000 with 0x4000 and 0x8000.
            if ((dirtyFlags & 0xe000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.postOffice
                    viewModelPostOffice = viewModel.getPostOffice();
                }
                updateLiveDataRegistration(13, viewModelPostOffice);


                if (viewModelPostOffice != null) {
                    // read viewModel.postOffice.getValue()
                    viewModelPostOfficeGetValue = viewModelPostOffice.getValue();
                }
            }
        }
        // Write masks repeat the read masks, so a view is written only when its value was just
        // reread; null text leaves the view empty.
        if ((dirtyFlags & 0xc040L) != 0) {

            TextViewBindingAdapter.setText(this.apartmentNumber, viewModelApartmentNumberGetValue);
        }
        // Only a full invalidate attaches the watchers; setViewModel need not, because each
        // listener reads mViewModel at the moment of the edit. The three nulls mean no before, on
        // or after callbacks, only the inverse listener.
        if ((dirtyFlags & 0x8000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.apartmentNumber, null, null, null, apartmentNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.buildingNumber, null, null, null, buildingNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.city, null, null, null, cityandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.companyName, null, null, null, companyNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.postCode, null, null, null, postCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.postOffice, null, null, null, postOfficeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.street, null, null, null, streetandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            // Errors go to the views named with the EditText suffix while text goes to the views
            // without it; BindingAdapterKt.setErrorMessage receives null when there is no error or
            // no view model.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.apartmentNumberEditText, viewModelApartmentNumberErrorGetValue);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            // The building pair is named differently: the error goes to buildingEditText, while
            // the text below goes to buildingNumber.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.buildingEditText, viewModelBuildingNumberErrorGetValue);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            TextViewBindingAdapter.setText(this.buildingNumber, viewModelBuildingNumberGetValue);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            TextViewBindingAdapter.setText(this.city, viewModelCityGetValue);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.cityEditText, viewModelCityErrorGetValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            TextViewBindingAdapter.setText(this.companyName, viewModelCompanyNameGetValue);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.companyNameEditText, viewModelCompanyNameErrorGetValue);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            TextViewBindingAdapter.setText(this.postCode, viewModelPostCodeGetValue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.postCodeEditText, viewModelPostCodeErrorGetValue);
        }
        // The postOffice text is written under 0xe000, the same mask that read it above.
        if ((dirtyFlags & 0xe000L) != 0) {

            TextViewBindingAdapter.setText(this.postOffice, viewModelPostOfficeGetValue);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.postOfficeEditText, viewModelPostOfficeErrorGetValue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            TextViewBindingAdapter.setText(this.street, viewModelStreetGetValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.streetEditText, viewModelStreetErrorGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.buildingNumberError
        flag 1 (0x2L): viewModel.postCodeError
        flag 2 (0x4L): viewModel.cityError
        flag 3 (0x8L): viewModel.postOfficeError
        flag 4 (0x10L): viewModel.streetError
        flag 5 (0x20L): viewModel.companyNameError
        flag 6 (0x40L): viewModel.apartmentNumber
        flag 7 (0x80L): viewModel.postCode
        flag 8 (0x100L): viewModel.buildingNumber
        flag 9 (0x200L): viewModel.street
        flag 10 (0x400L): viewModel.companyName
        flag 11 (0x800L): viewModel.apartmentNumberError
        flag 12 (0x1000L): viewModel.city
        flag 13 (0x2000L): viewModel.postOffice
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): null
    flag mapping end*/
}
