/*
 * Typed handle for the current-customer registration form layout. It holds the ten views the
 * layout exposes as final fields, plus a protected slot for a
 * CurrentCustomerRegistrationViewModel; the concrete subclass decides how setting that model
 * redraws the views. Callers get an instance either by inflating
 * R.layout.fragment_current_customer_registration_form or by binding a view that is already
 * inflated. Every entry point ends in ViewDataBinding's inflateInternal or bind with that same
 * layout id, so the layout resource and this type must stay in step.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.login.registration.currentcustomer.CurrentCustomerRegistrationViewModel;

public abstract class FragmentCurrentCustomerRegistrationFormBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout locationIdEditText;

  @NonNull
  public final TextInputEditText locationIdInput;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneEditText;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final CheckBox termsAndConditionsCheckBox;

  @NonNull
  public final TextView termsUrl;

  @NonNull
  public final TextView title;

  /**
   * Last model handed to setViewModel. getViewModel returns it as is, so it is null until a model
   * is set, and the subclass reads it on every rebind.
   */
  protected CurrentCustomerRegistrationViewModel mViewModel;

  public FragmentCurrentCustomerRegistrationFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount,TextInputLayout locationIdEditText,
      TextInputEditText locationIdInput, TextView number, TextInputEditText phone,
      TextInputLayout phoneEditText, MaterialButton sendButton, TextView subtitle,
      CheckBox termsAndConditionsCheckBox, TextView termsUrl, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationIdEditText = locationIdEditText;
    this.locationIdInput = locationIdInput;
    this.number = number;
    this.phone = phone;
    this.phoneEditText = phoneEditText;
    this.sendButton = sendButton;
    this.subtitle = subtitle;
    this.termsAndConditionsCheckBox = termsAndConditionsCheckBox;
    this.termsUrl = termsUrl;
    this.title = title;
  }

  /**
   * Abstract so that assigning a model can also schedule a redraw of the views in the subclass.
   */
  public abstract void setViewModel(@Nullable CurrentCustomerRegistrationViewModel viewModel);

  @Nullable
  public CurrentCustomerRegistrationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCurrentCustomerRegistrationFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with no binding component given.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentCurrentCustomerRegistrationFormBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the view is inflated detached, and the caller must add the root to a
    // container itself.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentCurrentCustomerRegistrationFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true, root must be non-null for the new hierarchy to be added to it.
    return ViewDataBinding.<FragmentCurrentCustomerRegistrationFormBinding>inflateInternal(inflater, R.layout.fragment_current_customer_registration_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCurrentCustomerRegistrationFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCurrentCustomerRegistrationFormBinding>inflateInternal(inflater, R.layout.fragment_current_customer_registration_form, null, false, component);
  }

  public static FragmentCurrentCustomerRegistrationFormBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static FragmentCurrentCustomerRegistrationFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts whatever binding ViewDataBinding produces for this layout id, so the view must be the
    // root of that layout.
    return (FragmentCurrentCustomerRegistrationFormBinding)bind(component, view, R.layout.fragment_current_customer_registration_form);
  }
}
