/*
 * Binding base for the add-client form: it holds fixed references to seven text inputs, seven
 * input layouts and the save button, plus a bindable AddClientViewModel. The static inflate and
 * bind methods tie the fragment_add_client layout to a concrete instance through ViewDataBinding,
 * which supplies setViewModel and the update logic. The overloads without a component use
 * DataBindingUtil's default component.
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
import com.galmelor.posfiscal.ui.order.add_client.AddClientViewModel;

public abstract class FragmentAddClientBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText apartmentNumber;

  @NonNull
  public final TextInputLayout apartmentNumberEditText;

  @NonNull
  public final TextInputLayout buildingEditText;

  @NonNull
  public final TextInputEditText buildingNumber;

  @NonNull
  public final TextInputEditText city;

  @NonNull
  public final TextInputLayout cityEditText;

  @NonNull
  public final TextInputEditText companyName;

  @NonNull
  public final TextInputLayout companyNameEditText;

  @NonNull
  public final TextInputEditText postCode;

  @NonNull
  public final TextInputLayout postCodeEditText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputEditText street;

  @NonNull
  public final TextInputLayout streetEditText;

  @NonNull
  public final TextInputEditText taxNumber;

  @NonNull
  public final TextInputLayout taxNumberEditText;

  /**
   * Marked bindable so it can be observed as a binding property; the concrete setViewModel assigns
   * it, and getViewModel only returns it.
   */
  @Bindable
  protected AddClientViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observed slots the concrete
   * class uses; each view reference is assigned once here and is final.
   */
  public FragmentAddClientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText apartmentNumber, TextInputLayout apartmentNumberEditText,
      TextInputLayout buildingEditText, TextInputEditText buildingNumber, TextInputEditText city,
      TextInputLayout cityEditText, TextInputEditText companyName,
      TextInputLayout companyNameEditText, TextInputEditText postCode,
      TextInputLayout postCodeEditText, MaterialButton saveButton, TextInputEditText street,
      TextInputLayout streetEditText, TextInputEditText taxNumber,
      TextInputLayout taxNumberEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apartmentNumber = apartmentNumber;
    this.apartmentNumberEditText = apartmentNumberEditText;
    this.buildingEditText = buildingEditText;
    this.buildingNumber = buildingNumber;
    this.city = city;
    this.cityEditText = cityEditText;
    this.companyName = companyName;
    this.companyNameEditText = companyNameEditText;
    this.postCode = postCode;
    this.postCodeEditText = postCodeEditText;
    this.saveButton = saveButton;
    this.street = street;
    this.streetEditText = streetEditText;
    this.taxNumber = taxNumber;
    this.taxNumberEditText = taxNumberEditText;
  }

  public abstract void setViewModel(@Nullable AddClientViewModel viewModel);

  @Nullable
  public AddClientViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_add_client and returns the binding created for
    // it, cast to this type.
    return ViewDataBinding.<FragmentAddClientBinding>inflateInternal(inflater, R.layout.fragment_add_client, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAddClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view has no parent until the caller
    // adds it.
    return ViewDataBinding.<FragmentAddClientBinding>inflateInternal(inflater, R.layout.fragment_add_client, null, false, component);
  }

  public static FragmentAddClientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddClientBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that already exists; the cast holds only for a view inflated
    // from fragment_add_client.
    return (FragmentAddClientBinding)bind(component, view, R.layout.fragment_add_client);
  }
}
