/*
 * Connects the add-product screen's views to an AddItemViewModel. The connection runs both ways,
 * driven by a dirty-flag bit mask. Seven LiveData<String> fields are observed under local ids 0–6.
 * When one of them changes, its bit is set and a rebind is requested. executeBindings then
 * re-reads only the fields whose bits are set and pushes their values into text fields and error
 * displays. Five InverseBindingListener instances go the other way: when the user edits barcode,
 * gross price, normalized name, product name or SKU, the new text is written back into the
 * matching MutableLiveData. Bit 7 marks a new view model, and bit 8 marks a full rebind that also
 * installs the text watchers.
 */
package com.galmelor.posfiscal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import com.galmelor.posfiscal.ui.menu.add_item.AddItemViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Concrete binding for the add-product layout; the parent class supplies the view fields,
 * mViewModel and the rebind machinery.
 */
public class FragmentAddProductBindingImpl extends FragmentAddProductBinding {

    /**
     * Null because this layout pulls in no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that are found by id rather than by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each key is looked up by mapBindings, and its value is the slot (8 to 15) in the
        // bindings array where the matching view is stored; slots 0 to 7 belong to the root and
        // the tagged, bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297710, 8);
        sViewsWithIds.put(2131297709, 9);
        sViewsWithIds.put(2131297541, 10);
        sViewsWithIds.put(2131296505, 11);
        sViewsWithIds.put(2131297612, 12);
        sViewsWithIds.put(2131297611, 13);
        sViewsWithIds.put(2131297227, 14);
        sViewsWithIds.put(2131296456, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Sixteen bindings slots cover indexes 0 to 15, matching the highest value in sViewsWithIds
     * plus one.
     */
    public FragmentAddProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentAddProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 7 reserves one local field slot for each LiveData observed, indexes 0 to 6,
        // the same ids used in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 7
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            );
        // Once mapBindings has located the tagged views, their tags are cleared so the tags no
        // longer hold lookup markers.
        this.barcode.setTag(null);
        this.grossPrice.setTag(null);
        this.grossPriceEditText.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.normalizedName.setTag(null);
        this.productName.setTag(null);
        this.productNameEditText.setTag(null);
        this.sku.setTag(null);
        // The root is tagged with this binding so later lookups on the root view can find it;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 8 (0x100). Every mask tested in executeBindings includes 0x100, so the next
     * pass re-reads all seven LiveData and also reinstalls the text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still set, meaning executeBindings has not yet consumed
     * the pending changes.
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
     * Only variable id 1 is accepted and treated as the view model; any other id leaves state
     * unchanged and returns false, so the caller can tell that the variable does not belong to
     * this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.galmelor.posfiscal.ui.menu.add_item.AddItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting bit 7 (0x80) forces every LiveData block to run again, because each mask (0x181 …
     * 0x1c0) contains 0x80. That re-fetch from the new view model also moves observers off the old
     * one.
     */
    public void setViewModel(@Nullable com.galmelor.posfiscal.ui.menu.add_item.AddItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration, so 0 maps to productNameError
     * and 6 to grossPriceError; an unknown index returns false and marks nothing dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProductNameError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelNormalizedName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelProductName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelBarcode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelGrossPrice((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSku((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelGrossPriceError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below follows the same rule: only fieldId 0 (a whole-value change) sets its bit
     * and returns true; any other fieldId is ignored.
     */
    private boolean onChangeViewModelProductNameError(androidx.lifecycle.LiveData<java.lang.String> ViewModelProductNameError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNormalizedName(androidx.lifecycle.LiveData<java.lang.String> ViewModelNormalizedName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProductName(androidx.lifecycle.LiveData<java.lang.String> ViewModelProductName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBarcode(androidx.lifecycle.LiveData<java.lang.String> ViewModelBarcode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGrossPrice(androidx.lifecycle.LiveData<java.lang.String> ViewModelGrossPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSku(androidx.lifecycle.LiveData<java.lang.String> ViewModelSku, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGrossPriceError(androidx.lifecycle.LiveData<java.lang.String> ViewModelGrossPriceError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits are read and cleared under the lock before any view work. A change that arrives during
     * the pass sets fresh bits and leads to another pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galmelor.posfiscal.ui.menu.add_item.AddItemViewModel viewModel = mViewModel;
        java.lang.String viewModelNormalizedNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNormalizedName = null;
        java.lang.String viewModelProductNameGetValue = null;
        java.lang.String viewModelBarcodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProductNameError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGrossPrice = null;
        java.lang.String viewModelSkuGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBarcode = null;
        java.lang.String viewModelGrossPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSku = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProductName = null;
        java.lang.String viewModelProductNameErrorGetValue = null;
        java.lang.String viewModelGrossPriceErrorGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGrossPriceError = null;

        // 0x1ff covers bits 0–8; if none are set, nothing is read and all view writes below are
        // skipped too.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Example: productNameError emits a value, onChangeViewModelProductNameError sets 0x1,
            // and 0x1 & 0x181 is non-zero, so only this block and the matching setErrorMessage
            // call run; the other six blocks stay skipped.
            if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.productNameError
                        viewModelProductNameError = viewModel.getProductNameError();
                    }
                    // Registration happens even when the value is null. With no view model, the
                    // slot is cleared so the binding stops observing the previous LiveData.
                    updateLiveDataRegistration(0, viewModelProductNameError);


                    // When the view model or its LiveData is null, the value stays null, and that
                    // null is what gets pushed to the view.
                    if (viewModelProductNameError != null) {
                        // read viewModel.productNameError.getValue()
                        viewModelProductNameErrorGetValue = viewModelProductNameError.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.normalizedName
                        viewModelNormalizedName = viewModel.getNormalizedName();
                    }
                    updateLiveDataRegistration(1, viewModelNormalizedName);


                    if (viewModelNormalizedName != null) {
                        // read viewModel.normalizedName.getValue()
                        viewModelNormalizedNameGetValue = viewModelNormalizedName.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.productName
                        viewModelProductName = viewModel.getProductName();
                    }
                    updateLiveDataRegistration(2, viewModelProductName);


                    if (viewModelProductName != null) {
                        // read viewModel.productName.getValue()
                        viewModelProductNameGetValue = viewModelProductName.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.barcode
                        viewModelBarcode = viewModel.getBarcode();
                    }
                    updateLiveDataRegistration(3, viewModelBarcode);


                    if (viewModelBarcode != null) {
                        // read viewModel.barcode.getValue()
                        viewModelBarcodeGetValue = viewModelBarcode.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.grossPrice
                        viewModelGrossPrice = viewModel.getGrossPrice();
                    }
                    updateLiveDataRegistration(4, viewModelGrossPrice);


                    if (viewModelGrossPrice != null) {
                        // read viewModel.grossPrice.getValue()
                        viewModelGrossPriceGetValue = viewModelGrossPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sku
                        viewModelSku = viewModel.getSku();
                    }
                    updateLiveDataRegistration(5, viewModelSku);


                    if (viewModelSku != null) {
                        // read viewModel.sku.getValue()
                        viewModelSkuGetValue = viewModelSku.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.grossPriceError
                        viewModelGrossPriceError = viewModel.getGrossPriceError();
                    }
                    updateLiveDataRegistration(6, viewModelGrossPriceError);


                    if (viewModelGrossPriceError != null) {
                        // read viewModel.grossPriceError.getValue()
                        viewModelGrossPriceErrorGet = viewModelGrossPriceError.getValue();
                    }
            }
        }
        // Apply phase: each view is written only when its own bit, bit 7 or bit 8 is set, reusing
        // the values read above.
        if ((dirtyFlags & 0x188L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is already equal,
            // which stops the round trip through the inverse listener from looping.
            TextViewBindingAdapter.setText(this.barcode, viewModelBarcodeGetValue);
        }
        // Text watchers are attached only on a full rebind (bit 8), not on every value change, so
        // each field keeps a single inverse listener.
        if ((dirtyFlags & 0x100L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.barcode, null, null, null, barcodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.grossPrice, null, null, null, grossPriceandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.normalizedName, null, null, null, normalizedNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.productName, null, null, null, productNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.sku, null, null, null, skuandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.grossPrice, viewModelGrossPriceGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Error text for the gross-price input goes through the app's
            // BindingAdapterKt.setErrorMessage rather than a plain setText.
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.grossPriceEditText, viewModelGrossPriceErrorGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.normalizedName, viewModelNormalizedNameGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Same error path for the product-name input, driven by productNameError (bit 0).
            com.galmelor.posfiscal.utils.BindingAdapterKt.setErrorMessage(this.productNameEditText, viewModelProductNameErrorGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewBindingAdapter.setText(this.productName, viewModelProductNameGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            TextViewBindingAdapter.setText(this.sku, viewModelSkuGetValue);
        }
    }
    // Inverse bindings: push edited text back into the view model
    private InverseBindingListener barcodeandroidTextAttrChanged = new InverseBindingListener() {
        // Fires when the barcode text changes. The current text is copied into viewModel.barcode,
        // which notifies observers, sets bit 3 and schedules a rebind that writes the same text
        // back.
        @Override
        public void onChange() {
            // Inverse of : viewModel.barcode.getValue()
            java.lang.String barcodeText = TextViewBindingAdapter.getTextString(FragmentAddProductBindingImpl.this.barcode);
            AddItemViewModel viewModel = FragmentAddProductBindingImpl.this.mViewModel;
            // With no view model or no LiveData, the edit is simply dropped.
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelBarcode = viewModel.getBarcode();
                if (viewModelBarcode != null) {
                    // LiveData.setValue must be called on the main thread, which is where
                    // text-change callbacks arrive.
                    viewModelBarcode.setValue(barcodeText);
                }
            }
        }
    };
    /**
     * Same write-back pattern for the gross-price field into viewModel.grossPrice (bit 4).
     */
    private InverseBindingListener grossPriceandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of : viewModel.grossPrice.getValue()
            java.lang.String grossPriceText = TextViewBindingAdapter.getTextString(FragmentAddProductBindingImpl.this.grossPrice);
            AddItemViewModel viewModel = FragmentAddProductBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelGrossPrice = viewModel.getGrossPrice();
                if (viewModelGrossPrice != null) {
                    viewModelGrossPrice.setValue(grossPriceText);
                }
            }
        }
    };
    /**
     * Same write-back pattern for the normalized-name field into viewModel.normalizedName (bit 1).
     */
    private InverseBindingListener normalizedNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of : viewModel.normalizedName.getValue()
            java.lang.String normalizedNameText = TextViewBindingAdapter.getTextString(FragmentAddProductBindingImpl.this.normalizedName);
            AddItemViewModel viewModel = FragmentAddProductBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelNormalizedName = viewModel.getNormalizedName();
                if (viewModelNormalizedName != null) {
                    viewModelNormalizedName.setValue(normalizedNameText);
                }
            }
        }
    };
    /**
     * Same write-back pattern for the product-name field into viewModel.productName (bit 2).
     */
    private InverseBindingListener productNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of : viewModel.productName.getValue()
            java.lang.String productNameText = TextViewBindingAdapter.getTextString(FragmentAddProductBindingImpl.this.productName);
            AddItemViewModel viewModel = FragmentAddProductBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelProductName = viewModel.getProductName();
                if (viewModelProductName != null) {
                    viewModelProductName.setValue(productNameText);
                }
            }
        }
    };
    /**
     * Same write-back pattern for the SKU field into viewModel.sku (bit 5).
     */
    private InverseBindingListener skuandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of : viewModel.sku.getValue()
            java.lang.String skuText = TextViewBindingAdapter.getTextString(FragmentAddProductBindingImpl.this.sku);
            AddItemViewModel viewModel = FragmentAddProductBindingImpl.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelSku = viewModel.getSku();
                if (viewModelSku != null) {
                    viewModelSku.setValue(skuText);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.productNameError
        flag 1 (0x2L): viewModel.normalizedName
        flag 2 (0x4L): viewModel.productName
        flag 3 (0x8L): viewModel.barcode
        flag 4 (0x10L): viewModel.grossPrice
        flag 5 (0x20L): viewModel.sku
        flag 6 (0x40L): viewModel.grossPriceError
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
