/*
 * Declares the binding type for the fragment_add_cashier layout, exposing a button, three
 * TextInputEditText fields and their three TextInputLayout views, plus an AddCashierViewModel
 * slot. Unlike the plain bindings, it extends ViewDataBinding and is abstract, so setViewModel is
 * left to a subclass. The static inflate and bind overloads all route to ViewDataBinding with the
 * layout ID. Those without a component argument pass DataBindingUtil's default component.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.login.add_cashier.AddCashierViewModel;

public abstract class FragmentAddCashierBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addNewCashier;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameEditText;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameEditText;

  @NonNull
  public final TextInputEditText pin;

  @NonNull
  public final TextInputLayout pinEditText;

  /**
   * Field read by getViewModel; only the abstract setViewModel is declared to change it, and it
   * stays null until that is called.
   */
  @Bindable
  protected AddCashierViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding along with the root and component; the view
   * references are stored as given, with no lookup or null check here.
   */
  public FragmentAddCashierBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addNewCashier, TextInputEditText lastName, TextInputLayout lastNameEditText,
      TextInputEditText name, TextInputLayout nameEditText, TextInputEditText pin,
      TextInputLayout pinEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addNewCashier = addNewCashier;
    this.lastName = lastName;
    this.lastNameEditText = lastNameEditText;
    this.name = name;
    this.nameEditText = nameEditText;
    this.pin = pin;
    this.pinEditText = pinEditText;
  }

  /**
   * Declared without a body; a concrete subclass must store the model and update the bound views.
   */
  public abstract void setViewModel(@Nullable AddCashierViewModel viewModel);

  @Nullable
  public AddCashierViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAddCashierBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAddCashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddCashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_add_cashier and returns its binding, typed here
    // as FragmentAddCashierBinding.
    return ViewDataBinding.<FragmentAddCashierBinding>inflateInternal(inflater, R.layout.fragment_add_cashier, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAddCashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attaching.
    return ViewDataBinding.<FragmentAddCashierBinding>inflateInternal(inflater, R.layout.fragment_add_cashier, null, false, component);
  }

  /**
   * Binds an existing view tree that must come from fragment_add_cashier, using the default
   * component.
   */
  public static FragmentAddCashierBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddCashierBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with the layout ID and casts the result to this type.
    return (FragmentAddCashierBinding)bind(component, view, R.layout.fragment_add_cashier);
  }
}
