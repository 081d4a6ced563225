/*
 * Defines the abstract binding type for the add-terminal layout. It exposes the layout's views as
 * public final fields and keeps the bound AddTerminalViewModel in mViewModel. The constructor only
 * stores the views it is given. Subclasses supply setViewModel, and the static factories create an
 * instance by inflating the layout or by wrapping an already inflated view. Each factory funnels
 * into either ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_add_terminal layout id.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal.AddTerminalViewModel;

/**
 * Callers receive this type from inflate or bind and reach views directly, for example
 * binding.saveButton, without any findViewById lookups.
 */
public abstract class FragmentAddTerminalBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout fiservLayout;
    @NonNull
    public final TextInputEditText ipAddress;
    @NonNull
    public final TextInputLayout ipAddressEditText;
    @NonNull
    public final TextInputEditText login;
    @NonNull
    public final TextInputLayout loginEditText;
    @NonNull
    public final TextInputEditText merchant;
    @NonNull
    public final TextInputLayout merchantEditText;
    @NonNull
    public final TextInputEditText password;
    @NonNull
    public final TextInputLayout passwordEditText;
    @NonNull
    public final TextInputLayout printerNameEditText;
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
    public final TextInputEditText terminalName;
    /**
     * Null until a view model is supplied through setViewModel; getViewModel returns it as is.
     */
    protected AddTerminalViewModel mViewModel;

    /**
     * Every view reference is assigned once here and never reassigned. _localFieldCount is passed
     * to the parent to size its table of observed fields.
     */
    public FragmentAddTerminalBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout fiservLayout, TextInputEditText ipAddress, TextInputLayout ipAddressEditText,
        TextInputEditText login, TextInputLayout loginEditText, TextInputEditText merchant,
        TextInputLayout merchantEditText, TextInputEditText password, TextInputLayout passwordEditText,
        TextInputLayout printerNameEditText, TextView protocolDescTextView, Spinner protocolSpinner,
        RelativeLayout protocolSpinnerLayout, MaterialButton saveButton, ScrollView scrollView,
        TextInputEditText terminalName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fiservLayout = fiservLayout;
        this.ipAddress = ipAddress;
        this.ipAddressEditText = ipAddressEditText;
        this.login = login;
        this.loginEditText = loginEditText;
        this.merchant = merchant;
        this.merchantEditText = merchantEditText;
        this.password = password;
        this.passwordEditText = passwordEditText;
        this.printerNameEditText = printerNameEditText;
        this.protocolDescTextView = protocolDescTextView;
        this.protocolSpinner = protocolSpinner;
        this.protocolSpinnerLayout = protocolSpinnerLayout;
        this.saveButton = saveButton;
        this.scrollView = scrollView;
        this.terminalName = terminalName;
    }

    /**
     * The concrete subclass implements this, storing the model and scheduling a rebind.
     */
    public abstract void setViewModel(@Nullable AddTerminalViewModel viewModel);

    @Nullable
    public AddTerminalViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Delegates with a null binding component.
     */
    @NonNull
    public static FragmentAddTerminalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static FragmentAddTerminalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }
    /**
     * Wraps a view that already holds this layout; the view must come from fragment_add_terminal,
     * since the layout id is checked by the parent's bind.
     */
    @NonNull
    public static FragmentAddTerminalBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    @NonNull
    public static FragmentAddTerminalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here or in the overload below, so the layout id lives only in
        // these factory calls.
        return ViewDataBinding.<FragmentAddTerminalBinding>inflateInternal(inflater, com.galmelor.posfiscal.R.layout.fragment_add_terminal, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentAddTerminalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentAddTerminalBinding>inflateInternal(inflater, com.galmelor.posfiscal.R.layout.fragment_add_terminal, null, false, component);
    }

    @Deprecated
    public static FragmentAddTerminalBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type; the parent bind call matches the view against the
        // fragment_add_terminal layout id before returning a binding.
        return (FragmentAddTerminalBinding) bind(component, view, com.galmelor.posfiscal.R.layout.fragment_add_terminal);
    }
}
