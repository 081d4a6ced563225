/*
 * Declares the views and the view-model holder for the add-product layout, and leaves the binding
 * logic to a subclass that implements setViewModel. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_add_product, while bind wraps a view that
 * already exists; the overloads without a component pass DataBindingUtil.getDefaultComponent().
 * The constructor receives every view already resolved and keeps it in a public final field, so
 * callers reach the views directly through the binding.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.menu.add_item.AddItemViewModel;

public abstract class FragmentAddProductBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton addNewItemButton;
    @NonNull
    public final TextInputEditText barcode;
    @NonNull
    public final TextInputLayout barcodeEditText;
    @NonNull
    public final TextInputEditText grossPrice;
    @NonNull
    public final TextInputLayout grossPriceEditText;
    @NonNull
    public final TextInputEditText normalizedName;
    @NonNull
    public final TextInputLayout normalizedNameEditText;
    @NonNull
    public final TextInputEditText productName;
    @NonNull
    public final TextInputLayout productNameEditText;
    @NonNull
    public final TextInputEditText sku;
    @NonNull
    public final TextInputLayout skuEditText;
    @NonNull
    public final Spinner taxSpinner;
    @NonNull
    public final RelativeLayout taxSpinnerLayout;
    @NonNull
    public final Spinner typeProductSpinner;
    @NonNull
    public final RelativeLayout typeProductSpinnerLayout;
    @Bindable
    protected AddItemViewModel mViewModel;

    /**
     * _localFieldCount goes to the base class and sets how many observable slots the subclass can
     * register; each view argument is stored as given.
     */
    public FragmentAddProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton addNewItemButton, TextInputEditText barcode, TextInputLayout barcodeEditText,
            TextInputEditText grossPrice, TextInputLayout grossPriceEditText, TextInputEditText normalizedName,
            TextInputLayout normalizedNameEditText, TextInputEditText productName,
            TextInputLayout productNameEditText, TextInputEditText sku, TextInputLayout skuEditText, Spinner taxSpinner,
            RelativeLayout taxSpinnerLayout, Spinner typeProductSpinner, RelativeLayout typeProductSpinnerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNewItemButton = addNewItemButton;
        this.barcode = barcode;
        this.barcodeEditText = barcodeEditText;
        this.grossPrice = grossPrice;
        this.grossPriceEditText = grossPriceEditText;
        this.normalizedName = normalizedName;
        this.normalizedNameEditText = normalizedNameEditText;
        this.productName = productName;
        this.productNameEditText = productNameEditText;
        this.sku = sku;
        this.skuEditText = skuEditText;
        this.taxSpinner = taxSpinner;
        this.taxSpinnerLayout = taxSpinnerLayout;
        this.typeProductSpinner = typeProductSpinner;
        this.typeProductSpinnerLayout = typeProductSpinnerLayout;
    }

    public abstract void setViewModel(@Nullable AddItemViewModel viewModel);

    @Nullable
    public AddItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The parent given here with attachToRoot false is used only for the layout parameters, and
     * the view is not added to it.
     */
    @NonNull
    public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentAddProductBinding>inflateInternal(inflater, R.layout.fragment_add_product, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view is not attached anywhere and gets no layout
     * parameters from a parent.
     */
    @NonNull
    public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentAddProductBinding>inflateInternal(inflater, R.layout.fragment_add_product, null, false, component);
    }

    /**
     * Wraps a view that already holds this layout's content, without inflating a new one.
     */
    public static FragmentAddProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddProductBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this layout id on the view and casts the result to this type.
        return (FragmentAddProductBinding)bind(component, view, R.layout.fragment_add_product);
    }
}
