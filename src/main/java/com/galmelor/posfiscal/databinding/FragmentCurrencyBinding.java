/*
 * Declares the data-binding contract for the fragment_currency layout: typed references to its
 * buttons, text views, input field, spinner and included toolbar, plus a CurrencyViewModel
 * variable. The class is abstract; setViewModel is left to a subclass. The static inflate and bind
 * methods all pass the layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind, which
 * produce the instance for this layout. The non-deprecated overloads only fill in
 * DataBindingUtil's default component and delegate to the deprecated ones that take an explicit
 * component.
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
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.settings.currency.CurrencyViewModel;

/**
 * Extends ViewDataBinding, so the view fields are passed in already resolved by the subclass
 * constructor rather than looked up here.
 */
public abstract class FragmentCurrencyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final MaterialButton changeDateButton;

  @NonNull
  public final TextView changeDateTextView;

  @NonNull
  public final TextView changeTextView;

  @NonNull
  public final TextView changesHeader;

  @NonNull
  public final TextView currencyCounterTextView;

  @NonNull
  public final TextView currencyDescTextView;

  @NonNull
  public final Spinner currencySpinner;

  @NonNull
  public final RelativeLayout currencySpinnerLayout;

  @NonNull
  public final TextInputEditText currentCurrency;

  @NonNull
  public final TextInputLayout currentCurrencyTextInput;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final View gradient;

  @NonNull
  public final Group group;

  @NonNull
  public final MaterialButton removeButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separator;

  /**
   * Nested binding for the included toolbar layout, created by the subclass from the view it
   * mapped for that id.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  @Bindable
  protected CurrencyViewModel mViewModel;

  /**
   * Every view reference arrives already resolved; _bindingComponent, _root and _localFieldCount
   * are forwarded to ViewDataBinding unchanged.
   */
  public FragmentCurrencyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonContainer, MaterialButton changeDateButton,
      TextView changeDateTextView, TextView changeTextView, TextView changesHeader,
      TextView currencyCounterTextView, TextView currencyDescTextView, Spinner currencySpinner,
      RelativeLayout currencySpinnerLayout, TextInputEditText currentCurrency,
      TextInputLayout currentCurrencyTextInput, MaterialButton editButton, View gradient,
      Group group, MaterialButton removeButton, MaterialButton saveButton, ScrollView scrollView,
      View separator, ViewToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.changeDateButton = changeDateButton;
    this.changeDateTextView = changeDateTextView;
    this.changeTextView = changeTextView;
    this.changesHeader = changesHeader;
    this.currencyCounterTextView = currencyCounterTextView;
    this.currencyDescTextView = currencyDescTextView;
    this.currencySpinner = currencySpinner;
    this.currencySpinnerLayout = currencySpinnerLayout;
    this.currentCurrency = currentCurrency;
    this.currentCurrencyTextInput = currentCurrencyTextInput;
    this.editButton = editButton;
    this.gradient = gradient;
    this.group = group;
    this.removeButton = removeButton;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.separator = separator;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the subclass, which stores the value in mViewModel for getViewModel to return.
   */
  public abstract void setViewModel(@Nullable CurrencyViewModel viewModel);

  /**
   * Returns null until setViewModel has been called with a non-null value.
   */
  @Nullable
  public CurrencyViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same result as inflate(inflater, null, false): both reach inflateInternal with no parent, no
   * attachment and the default component.
   */
  @NonNull
  public static FragmentCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through to inflateInternal, unlike the view-binding classes, which
    // attach by hand after inflating detached.
    return ViewDataBinding.<FragmentCurrencyBinding>inflateInternal(inflater, R.layout.fragment_currency, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCurrencyBinding>inflateInternal(inflater, R.layout.fragment_currency, null, false, component);
  }

  /**
   * Binds an existing view tree using DataBindingUtil's default component.
   */
  public static FragmentCurrencyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCurrencyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which layout the view belongs to; the result is
    // cast down to FragmentCurrencyBinding.
    return (FragmentCurrencyBinding)bind(component, view, R.layout.fragment_currency);
  }
}
