/*
 * Holds references to the views of the foreign currency screen: two currency rows, each with a
 * label, a spinner inside a RelativeLayout and an EditText for the rate, plus two MaterialButtons,
 * separators, a gradient view and a nested toolbar binding. The class is abstract, and the inflate
 * and bind factories go through the data binding library with R.layout.fragment_foreign_currency
 * to produce a concrete subclass. No view model or variable is declared here, so the public view
 * fields are the whole API apart from the factories.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

/**
 * Abstract, so each instance callers receive is a subclass created through the library.
 */
public abstract class FragmentForeignCurrencyBinding extends ViewDataBinding {
    @NonNull
    public final EditText currency1EditRate;

    @NonNull
    public final Spinner currency1Spinner;

    @NonNull
    public final RelativeLayout currency1SpinnerLayout;

    @NonNull
    public final EditText currency2EditRate;

    @NonNull
    public final Spinner currency2Spinner;

    @NonNull
    public final RelativeLayout currency2SpinnerLayout;

    @NonNull
    public final TextView currencyLabel1;

    /**
     * Paired with currency2Spinner and currency2EditRate in the second row, just as currencyLabel1
     * goes with the first.
     */
    @NonNull
    public final TextView currencyLabel2;

    @NonNull
    public final MaterialButton exchangeInfoButton;

    @NonNull
    public final View gradient;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final View separator;

    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    /**
     * Nested binding for the included toolbar; reach the toolbar's own views through it.
     */
    @NonNull
    public final ViewToolbarBinding toolbar;

    /**
     * Parameters are positional and several share a type (two EditTexts, two Spinners, three
     * separator Views), so the subclass has to pass them in exactly this order.
     */
    public FragmentForeignCurrencyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText currency1EditRate, Spinner currency1Spinner, RelativeLayout currency1SpinnerLayout,
        EditText currency2EditRate, Spinner currency2Spinner, RelativeLayout currency2SpinnerLayout,
        TextView currencyLabel1, TextView currencyLabel2, MaterialButton exchangeInfoButton,
        View gradient, MaterialButton saveButton, ScrollView scrollView, View separator,
        View separator1, View separator2, ViewToolbarBinding toolbar) {
        // Hands the component, root and local field count to ViewDataBinding before the view
        // fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.currency1EditRate = currency1EditRate;
        this.currency1Spinner = currency1Spinner;
        this.currency1SpinnerLayout = currency1SpinnerLayout;
        this.currency2EditRate = currency2EditRate;
        this.currency2Spinner = currency2Spinner;
        this.currency2SpinnerLayout = currency2SpinnerLayout;
        this.currencyLabel1 = currencyLabel1;
        this.currencyLabel2 = currencyLabel2;
        this.exchangeInfoButton = exchangeInfoButton;
        this.gradient = gradient;
        this.saveButton = saveButton;
        this.scrollView = scrollView;
        this.separator = separator;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentForeignCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
        // Default component, no parent; the returned root is not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForeignCurrencyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the library's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentForeignCurrencyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Each inflate overload with a parent ends here; the view is added to root only when
        // attachToRoot is true.
        return ViewDataBinding.<FragmentForeignCurrencyBinding>inflateInternal(inflater, R.layout.fragment_foreign_currency, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentForeignCurrencyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null parent and attach false, so the caller attaches getRoot().
        return ViewDataBinding.<FragmentForeignCurrencyBinding>inflateInternal(inflater, R.layout.fragment_foreign_currency, null, false, component);
    }

    public static FragmentForeignCurrencyBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentForeignCurrencyBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes the view came from fragment_foreign_currency, since the lookup is made
        // by that layout id.
        return (FragmentForeignCurrencyBinding)bind(component, view, R.layout.fragment_foreign_currency);
    }
}
