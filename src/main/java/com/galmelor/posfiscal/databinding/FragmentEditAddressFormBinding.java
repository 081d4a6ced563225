/*
 * Holds typed references to the views of the fragment_edit_address_form layout, plus an
 * EditSaleAddressViewModel slot for data binding. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. When the caller
 * gives no component, they fill in DataBindingUtil's default one. The class is abstract, so what
 * those calls return is a subclass that implements setViewModel; getViewModel only reads
 * mViewModel back.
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
import com.galmelor.posfiscal.ui.settings.sale_address.EditSaleAddressViewModel;

public abstract class FragmentEditAddressFormBinding extends ViewDataBinding {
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
  public final TextInputEditText postOffice;

  @NonNull
  public final TextInputLayout postOfficeEditText;

  @NonNull
  public final MaterialButton saveAddressMaterialButton;

  @NonNull
  public final TextInputEditText street;

  @NonNull
  public final TextInputLayout streetEditText;

  /**
   * A nested ViewToolbarBinding rather than a View, so the toolbar's own children are reached
   * through this object.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  /**
   * Protected so the implementing subclass can store the model passed to setViewModel; it is null
   * until then, and getViewModel returns it unchanged.
   */
  @Bindable
  protected EditSaleAddressViewModel mViewModel;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged. The view
   * arguments are matched by position only and many share a type, so swapping two would still
   * compile.
   */
  public FragmentEditAddressFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText apartmentNumber, TextInputLayout apartmentNumberEditText,
      TextInputLayout buildingEditText, TextInputEditText buildingNumber, TextInputEditText city,
      TextInputLayout cityEditText, TextInputEditText companyName,
      TextInputLayout companyNameEditText, TextInputEditText postCode,
      TextInputLayout postCodeEditText, TextInputEditText postOffice,
      TextInputLayout postOfficeEditText, MaterialButton saveAddressMaterialButton,
      TextInputEditText street, TextInputLayout streetEditText, ViewToolbarBinding toolbar) {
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
    this.postOffice = postOffice;
    this.postOfficeEditText = postOfficeEditText;
    this.saveAddressMaterialButton = saveAddressMaterialButton;
    this.street = street;
    this.streetEditText = streetEditText;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so every instance comes from a subclass that defines how the model is stored and
   * applied to the views.
   */
  public abstract void setViewModel(@Nullable EditSaleAddressViewModel viewModel);

  @Nullable
  public EditSaleAddressViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEditAddressFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component DataBindingUtil currently holds, then follows the deprecated
    // overload with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditAddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditAddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded to inflateInternal as given, and the explicit type argument types
    // the result as this binding.
    return ViewDataBinding.<FragmentEditAddressFormBinding>inflateInternal(inflater, R.layout.fragment_edit_address_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEditAddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root gets no layout params from a container and is attached nowhere.
    return ViewDataBinding.<FragmentEditAddressFormBinding>inflateInternal(inflater, R.layout.fragment_edit_address_form, null, false, component);
  }

  public static FragmentEditAddressFormBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; it passes DataBindingUtil's default component
    // like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditAddressFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The three-argument ViewDataBinding.bind takes the component first; its result is cast, so it
    // must be a FragmentEditAddressFormBinding for this layout id.
    return (FragmentEditAddressFormBinding)bind(component, view, R.layout.fragment_edit_address_form);
  }
}
