/*
 * Binds a form of seven text inputs two ways to the seven MutableLiveData string fields of a
 * SaleAddressReadyViewModel. Model changes reach the screen through onFieldChange, which sets one
 * bit per field in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * flags and copies only the dirty fields into their views. Edits travel back through the seven
 * InverseBindingListener fields, which a full refresh installs as text watchers and which write
 * the typed text into the matching LiveData. setViewModel marks every field dirty, so a new model
 * refills the whole form.
 */
package com.galmelor.posfiscal.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding state is the dirty flag word, the model held in the inherited mViewModel, and seven
 * inverse listeners. Every read and write of mDirtyFlags is synchronized on this instance, so
 * model callbacks and the binding pass can run on different threads without losing bits.
 */
public class FragmentSaleAddressBindingImpl extends FragmentSaleAddressBinding {

    /**
     * No layout is bound through the included-layouts table; the toolbar at slot 9 is bound
     * directly in the private constructor instead.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each key is matched by mapBindings against the views in the layout, and the value is the
     * slot that view takes in the bindings array. Slots 9 to 19 are found this way, while slots 0
     * to 8 come from tagged views whose tags the constructor later clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297685, 9);
        sViewsWithIds.put(2131297485, 10);
        sViewsWithIds.put(2131296659, 11);
        sViewsWithIds.put(2131297573, 12);
        sViewsWithIds.put(2131296532, 13);
        sViewsWithIds.put(2131296478, 14);
        sViewsWithIds.put(2131296625, 15);
        sViewsWithIds.put(2131297323, 16);
        sViewsWithIds.put(2131297325, 17);
        sViewsWithIds.put(2131296911, 18);
        sViewsWithIds.put(2131296914, 19);
    }

    /**
     * Slot 1 of the bindings array is kept here because the base class has no field for it; only
     * its tag is ever touched.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    @Nullable
    private androidx.databinding.InverseBindingListener apartmentNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The text and mViewModel are both read when the watcher fires, not when it is
            // installed, so the listener always writes into the model that setViewModel last
            // stored.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(apartmentNumber);
            // viewModel.apartmentNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumber = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelApartmentNumber = viewModel.getApartmentNumber();
                if (viewModelApartmentNumber != null) {
                    // LiveData.setValue must run on the main thread; the watcher satisfies this
                    // because it fires from UI edits.
                    viewModelApartmentNumber.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    @Nullable
    private androidx.databinding.InverseBindingListener buildingNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(buildingNumber);
            // viewModel.buildingNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumber = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBuildingNumber = viewModel.getBuildingNumber();
                if (viewModelBuildingNumber != null) {
                    viewModelBuildingNumber.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    @Nullable
    private androidx.databinding.InverseBindingListener cityandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(city);
            // viewModel.city
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCity = viewModel.getCity();
                if (viewModelCity != null) {
                    viewModelCity.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    @Nullable
    private androidx.databinding.InverseBindingListener companyNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(companyName);
            // viewModel.companyName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCompanyName = viewModel.getCompanyName();
                if (viewModelCompanyName != null) {
                    viewModelCompanyName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    @Nullable
    private androidx.databinding.InverseBindingListener postCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(postCode);
            // viewModel.postCode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCode = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPostCode = viewModel.getPostCode();
                if (viewModelPostCode != null) {
                    viewModelPostCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    @Nullable
    private androidx.databinding.InverseBindingListener postOfficeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(postOffice);
            // viewModel.postOffice
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOffice = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPostOffice = viewModel.getPostOffice();
                if (viewModelPostOffice != null) {
                    viewModelPostOffice.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    @Nullable
    private androidx.databinding.InverseBindingListener streetandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(street);
            // viewModel.street
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreet = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelStreet = viewModel.getStreet();
                if (viewModelStreet != null) {
                    viewModelStreet.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // state field dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Scans root into a 20-slot array, indices 0 to 19, before handing off to the private
     * constructor, which casts each slot to the view type the base class stores.
     */
    public FragmentSaleAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentSaleAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 7 is the number of observable local fields, matching ids 0 to 6 used by
        // updateLiveDataRegistration and onFieldChange. If slot 9 is missing from the layout, the
        // toolbar binding passed up is null rather than an error.
        super(bindingComponent, root, 7
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.ScrollView) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (bindings[9] != null) ? com.galmelor.posfiscal.databinding.ViewEditToolbarBinding.bind((android.view.View) bindings[9]) : null
            );
        // Clears the tags that mapBindings used to find these views, so none of them keeps a
        // binding tag after setup.
        this.apartmentNumber.setTag(null);
        this.buildingNumber.setTag(null);
        this.city.setTag(null);
        this.companyName.setTag(null);
        this.container.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.postCode.setTag(null);
        this.postOffice.setTag(null);
        this.street.setTag(null);
        // setRootTag lets the root view be traced back to this binding. invalidateAll must come
        // last so that the first pass sees every field and view already assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags with 0x100, the bit every mask in executeBindings
     * includes. One pass therefore rewrites all seven fields and installs the watchers.
     */
    @Override
    public void invalidateAll() {
        // The lock matches every other writer of mDirtyFlags.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set. mDirtyFlags starts at -1, so this is already true before
     * the constructor's invalidateAll runs.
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
     * Only variable id 1, the view model, is accepted; any other id returns false and changes
     * nothing. A value of another type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x80 so that the pass that follows reads the new model.
     * 0x80 is in every field mask, so all seven fields are re-read and their registrations move to
     * the new LiveData objects. The watchers are not reinstalled, since they read mViewModel when
     * they fire. Passing null unregisters all seven and leaves every input empty.
     */
    @Override
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that variable 1 changed, then schedules the pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 apartmentNumber, 1 postCode,
     * 2 buildingNumber, 3 street, 4 companyName, 5 city, 6 postOffice. A true result makes the
     * base class schedule a rebind. Unknown ids return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelApartmentNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPostCode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelBuildingNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelStreet((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCompanyName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelCity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelPostOffice((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData value as a whole changed. Only then is bit 0x1 set and true
     * returned; any other id is ignored.
     */
    private boolean onChangeViewModelApartmentNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelApartmentNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, so the next pass rewrites only the post code input.
     */
    private boolean onChangeViewModelPostCode(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, so the next pass rewrites only the building number input.
     */
    private boolean onChangeViewModelBuildingNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelBuildingNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, so the next pass rewrites only the street input.
     */
    private boolean onChangeViewModelStreet(androidx.lifecycle.LiveData<java.lang.String> ViewModelStreet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10, so the next pass rewrites only the company name input.
     */
    private boolean onChangeViewModelCompanyName(androidx.lifecycle.LiveData<java.lang.String> ViewModelCompanyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20, so the next pass rewrites only the city input.
     */
    private boolean onChangeViewModelCity(androidx.lifecycle.LiveData<java.lang.String> ViewModelCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40, so the next pass rewrites only the post office input.
     */
    private boolean onChangeViewModelPostOffice(androidx.lifecycle.LiveData<java.lang.String> ViewModelPostOffice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Bit map: 0x1 apartmentNumber, 0x2 postCode, 0x4 buildingNumber, 0x8 street, 0x10
        // companyName, 0x20 city, 0x40 postOffice, 0x80 new view model, 0x100 full refresh. The
        // flags are copied and zeroed under the lock, so a change that lands mid-pass sets a fresh
        // bit and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelApartmentNumberGet = null;
        java.lang.String viewModelPostCodeGet = null;
        java.lang.String viewModelBuildingNumberGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostCode = null;
        java.lang.String viewModelStreetGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStreet = null;
        java.lang.String viewModelCompanyNameGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelApartmentNumber = null;
        java.lang.String viewModelCityGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNumber = null;
        java.lang.String viewModelPostOfficeGet = null;
        // The model is read once here so that every block in this pass works against the same
        // instance, even if setViewModel runs concurrently.
        com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostOffice = null;

        // 0x1ff is the union of all nine bits. Each field mask below is its own bit plus 0x180, so
        // a field is re-read when its LiveData changed, when the model changed, or on a full
        // refresh.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.apartmentNumber
                        viewModelApartmentNumber = viewModel.getApartmentNumber();
                    }
                    // Moves the observer for slot 0 onto the current LiveData, or removes it when
                    // that is null. This runs even with no model; without it, the old LiveData
                    // would keep feeding onFieldChange, or a new one would never reach it.
                    updateLiveDataRegistration(0, viewModelApartmentNumber);


                    // A null LiveData or a value never set leaves the string null, and the view
                    // then shows empty text.
                    if (viewModelApartmentNumber != null) {
                        // read viewModel.apartmentNumber.getValue()
                        viewModelApartmentNumberGet = viewModelApartmentNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postCode
                        viewModelPostCode = viewModel.getPostCode();
                    }
                    // Slot 1 is the same index that onFieldChange maps back to
                    // onChangeViewModelPostCode; the two must stay in step.
                    updateLiveDataRegistration(1, viewModelPostCode);


                    if (viewModelPostCode != null) {
                        // read viewModel.postCode.getValue()
                        viewModelPostCodeGet = viewModelPostCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buildingNumber
                        viewModelBuildingNumber = viewModel.getBuildingNumber();
                    }
                    updateLiveDataRegistration(2, viewModelBuildingNumber);


                    if (viewModelBuildingNumber != null) {
                        // read viewModel.buildingNumber.getValue()
                        viewModelBuildingNumberGet = viewModelBuildingNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.street
                        viewModelStreet = viewModel.getStreet();
                    }
                    updateLiveDataRegistration(3, viewModelStreet);


                    if (viewModelStreet != null) {
                        // read viewModel.street.getValue()
                        viewModelStreetGet = viewModelStreet.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.companyName
                        viewModelCompanyName = viewModel.getCompanyName();
                    }
                    updateLiveDataRegistration(4, viewModelCompanyName);


                    if (viewModelCompanyName != null) {
                        // read viewModel.companyName.getValue()
                        viewModelCompanyNameGet = viewModelCompanyName.getValue();
                    }
            }
            // Example: the city LiveData fires and onChangeViewModelCity sets 0x20. Here 0x20 &
            // 0x1a0 is non-zero, so city is re-read, while 0x20 & 0x181 is 0, so the other six
            // blocks and their writes are skipped.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.city
                        viewModelCity = viewModel.getCity();
                    }
                    updateLiveDataRegistration(5, viewModelCity);


                    if (viewModelCity != null) {
                        // read viewModel.city.getValue()
                        viewModelCityGet = viewModelCity.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postOffice
                        viewModelPostOffice = viewModel.getPostOffice();
                    }
                    updateLiveDataRegistration(6, viewModelPostOffice);


                    if (viewModelPostOffice != null) {
                        // read viewModel.postOffice.getValue()
                        viewModelPostOfficeGet = viewModelPostOffice.getValue();
                    }
            }
        }
        // Writes follow all reads, and each write is guarded by the same mask as its read, so a
        // view is touched only when its value was recomputed. The adapter leaves the view alone
        // when the text already matches, which keeps an inverse listener's own setValue from
        // looping back into another edit.
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewBindingAdapter.setText(this.apartmentNumber, viewModelApartmentNumberGet);
        }
        // Only a full refresh installs the seven watchers, each with null before, on and after
        // hooks and the inverse listener as the change hook. The adapter drops any watcher it set
        // earlier on that view, so repeated refreshes don't stack listeners.
        if ((dirtyFlags & 0x100L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.apartmentNumber, null, null, null, apartmentNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.buildingNumber, null, null, null, buildingNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.city, null, null, null, cityandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.companyName, null, null, null, companyNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.postCode, null, null, null, postCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.postOffice, null, null, null, postOfficeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.street, null, null, null, streetandroidTextAttrChanged);
        }
        // The building number input is rewritten on its own bit 0x4 or on 0x180, as in the read
        // block.
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewBindingAdapter.setText(this.buildingNumber, viewModelBuildingNumberGet);
        }
        // The city input is rewritten on bit 0x20 or on 0x180.
        if ((dirtyFlags & 0x1a0L) != 0) {

            TextViewBindingAdapter.setText(this.city, viewModelCityGet);
        }
        // The company name input is rewritten on bit 0x10 or on 0x180.
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.companyName, viewModelCompanyNameGet);
        }
        // The post code input is rewritten on bit 0x2 or on 0x180.
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.postCode, viewModelPostCodeGet);
        }
        // The post office input is rewritten on bit 0x40 or on 0x180.
        if ((dirtyFlags & 0x1c0L) != 0) {

            TextViewBindingAdapter.setText(this.postOffice, viewModelPostOfficeGet);
        }
        // The street input is rewritten on bit 0x8 or on 0x180. Each of these writes touches one
        // view, so their order among themselves does not matter.
        if ((dirtyFlags & 0x188L) != 0) {

            TextViewBindingAdapter.setText(this.street, viewModelStreetGet);
        }
    }
}
