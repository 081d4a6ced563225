/*
 * Declares the binding for the add-printer layout, with public final references to its inputs,
 * spinners, buttons, progress bar and scroll view, plus the bindable AddPrinterViewModel. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.fragment_add_printer, and a cast narrows the result to this type. setViewModel is
 * left to a subclass, while this class only returns what is stored in mViewModel.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.ui.settings.printer.add_printer.AddPrinterViewModel;

public abstract class FragmentAddPrinterBinding extends ViewDataBinding {
    @NonNull
    public final TextView devicesDescTextView;
    @NonNull
    public final Spinner devicesSpinner;
    @NonNull
    public final RelativeLayout devicesSpinnerLayout;
    @NonNull
    public final TextInputEditText ipAddress;
    @NonNull
    public final TextInputLayout ipAddressEditText;
    @NonNull
    public final TextView paperWidthDescTextView;
    @NonNull
    public final RelativeLayout paperWidthLayout;
    @NonNull
    public final Spinner paperWidthSpinner;
    @NonNull
    public final TextInputEditText printerName;
    @NonNull
    public final TextInputLayout printerNameEditText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView protocolDescTextView;
    @NonNull
    public final Spinner protocolSpinner;
    @NonNull
    public final RelativeLayout protocolSpinnerLayout;
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final MaterialButton searchButton;
    /**
     * Returned by getViewModel. Nothing in this class assigns it, so it stays null until an
     * implementation of setViewModel stores a model.
     */
    @Bindable
    protected AddPrinterViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the concrete binding tracks, and it is
     * handed straight to ViewDataBinding. The views are assigned in parameter order, and several
     * share a type (three Spinners, three RelativeLayouts, three TextViews, two MaterialButtons),
     * so arguments passed in the wrong order would still compile.
     */
    public FragmentAddPrinterBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, TextView devicesDescTextView, Spinner devicesSpinner,
                                        RelativeLayout devicesSpinnerLayout, TextInputEditText ipAddress,
                                        TextInputLayout ipAddressEditText, TextView paperWidthDescTextView,
                                        RelativeLayout paperWidthLayout, Spinner paperWidthSpinner,
                                        TextInputEditText printerName, TextInputLayout printerNameEditText,
                                        ProgressBar progressBar, TextView protocolDescTextView, Spinner protocolSpinner,
                                        RelativeLayout protocolSpinnerLayout, MaterialButton saveButton,
                                        ScrollView scrollView, MaterialButton searchButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.devicesDescTextView = devicesDescTextView;
        this.devicesSpinner = devicesSpinner;
        this.devicesSpinnerLayout = devicesSpinnerLayout;
        this.ipAddress = ipAddress;
        this.ipAddressEditText = ipAddressEditText;
        this.paperWidthDescTextView = paperWidthDescTextView;
        this.paperWidthLayout = paperWidthLayout;
        this.paperWidthSpinner = paperWidthSpinner;
        this.printerName = printerName;
        this.printerNameEditText = printerNameEditText;
        this.progressBar = progressBar;
        this.protocolDescTextView = protocolDescTextView;
        this.protocolSpinner = protocolSpinner;
        this.protocolSpinnerLayout = protocolSpinnerLayout;
        this.saveButton = saveButton;
        this.scrollView = scrollView;
        this.searchButton = searchButton;
    }

    /**
     * The null argument resolves to the (LayoutInflater, Object) overload, the only two-argument
     * one. The layout is therefore inflated with no parent, not attached and with no binding
     * component.
     */
    @NonNull
    public static FragmentAddPrinterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    /**
     * Forwards to the four-argument form with a null component. root and attachToRoot are passed
     * through for the inflater to apply.
     */
    @NonNull
    public static FragmentAddPrinterBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static FragmentAddPrinterBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both inflate paths that carry a component end in inflateInternal with the
        // fragment_add_printer layout id. The cast assumes the binding created for that layout is
        // a FragmentAddPrinterBinding.
        return (FragmentAddPrinterBinding) ViewDataBinding.inflateInternal(inflater, com.galmelor.posfiscal.R.layout.fragment_add_printer, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentAddPrinterBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        return (FragmentAddPrinterBinding) ViewDataBinding.inflateInternal(inflater, com.galmelor.posfiscal.R.layout.fragment_add_printer, null, false, component);
    }

    /**
     * As with inflate(inflater), the null picks the (View, Object) overload, so binding happens
     * with no component.
     */
    public static FragmentAddPrinterBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentAddPrinterBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view hierarchy against the fragment_add_printer layout id and narrows
        // the result to this type.
        return (FragmentAddPrinterBinding) bind(component, view, com.galmelor.posfiscal.R.layout.fragment_add_printer);
    }

    /**
     * Abstract here, and getViewModel only sees what an implementation writes to mViewModel.
     */
    public abstract void setViewModel(@Nullable AddPrinterViewModel viewModel);

    @Nullable
    public AddPrinterViewModel getViewModel() {
        return mViewModel;
    }
}
