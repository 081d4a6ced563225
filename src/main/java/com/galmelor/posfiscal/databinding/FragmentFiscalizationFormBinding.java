/*
 * Declares the data-binding class for fragment_fiscalization_form. The form pairs each
 * TextInputEditText with its TextInputLayout, and adds two spinners inside RelativeLayout wrappers
 * with description labels, a title, a subtitle and a send button. Unlike the plain view bindings,
 * it extends ViewDataBinding and carries a FiscalizationFormViewModel variable, whose setter is
 * left abstract for a subclass. The static inflate and bind methods delegate to ViewDataBinding,
 * which builds the binding object for the layout ID. The overloads without a component argument
 * pass DataBindingUtil's default component.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.settings.fiscalization_device.FiscalizationFormViewModel;

public abstract class FragmentFiscalizationFormBinding extends ViewDataBinding {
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
  public final MaterialButton sendButton;

  @NonNull
  public final TextInputEditText street;

  @NonNull
  public final TextInputLayout streetEditText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextInputEditText taxNumber;

  @NonNull
  public final TextInputLayout taxNumberEditText;

  @NonNull
  public final TextView taxOfficeDescTextView;

  @NonNull
  public final Spinner taxOfficeSpinner;

  @NonNull
  public final RelativeLayout taxOfficeSpinnerLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView voivodeshipDescTextView;

  @NonNull
  public final Spinner voivodeshipSpinner;

  @NonNull
  public final RelativeLayout voivodeshipSpinnerLayout;

  @Bindable
  protected FiscalizationFormViewModel mViewModel;

  /**
   * Public so the concrete subclass can call it. The first three arguments go straight to
   * ViewDataBinding, and the remaining views arrive already located and are stored one-to-one in
   * the matching final fields.
   */
  public FragmentFiscalizationFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText apartmentNumber,
      TextInputLayout apartmentNumberEditText, TextInputLayout buildingEditText,
      TextInputEditText buildingNumber, TextInputEditText city, TextInputLayout cityEditText,
      TextInputEditText companyName, TextInputLayout companyNameEditText,
      TextInputEditText postCode, TextInputLayout postCodeEditText, TextInputEditText postOffice,
      TextInputLayout postOfficeEditText, MaterialButton sendButton, TextInputEditText street,
      TextInputLayout streetEditText, TextView subtitle, TextInputEditText taxNumber,
      TextInputLayout taxNumberEditText, TextView taxOfficeDescTextView, Spinner taxOfficeSpinner,
      RelativeLayout taxOfficeSpinnerLayout, TextView title, TextView voivodeshipDescTextView,
      Spinner voivodeshipSpinner, RelativeLayout voivodeshipSpinnerLayout) {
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
    this.sendButton = sendButton;
    this.street = street;
    this.streetEditText = streetEditText;
    this.subtitle = subtitle;
    this.taxNumber = taxNumber;
    this.taxNumberEditText = taxNumberEditText;
    this.taxOfficeDescTextView = taxOfficeDescTextView;
    this.taxOfficeSpinner = taxOfficeSpinner;
    this.taxOfficeSpinnerLayout = taxOfficeSpinnerLayout;
    this.title = title;
    this.voivodeshipDescTextView = voivodeshipDescTextView;
    this.voivodeshipSpinner = voivodeshipSpinner;
    this.voivodeshipSpinnerLayout = voivodeshipSpinnerLayout;
  }

  /**
   * Abstract so the subclass for this layout supplies the setter. A null view model is accepted.
   */
  public abstract void setViewModel(@Nullable FiscalizationFormViewModel viewModel);

  @Nullable
  public FiscalizationFormViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFiscalizationFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the deprecated two-argument overload with the default component, so the root has
    // no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFiscalizationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same chaining as above, but keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFiscalizationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by ID with the given parent and attach flag and returns
    // the binding created for it. Attaching is left to the inflater here, unlike the view bindings
    // that add their root by hand.
    return ViewDataBinding.<FragmentFiscalizationFormBinding>inflateInternal(inflater, R.layout.fragment_fiscalization_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFiscalizationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the inflated root gets no parent layout params and is never attached.
    return ViewDataBinding.<FragmentFiscalizationFormBinding>inflateInternal(inflater, R.layout.fragment_fiscalization_form, null, false, component);
  }

  public static FragmentFiscalizationFormBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component by way of the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFiscalizationFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for this view by layout ID and returns
    // a general ViewDataBinding, hence the cast to this type.
    return (FragmentFiscalizationFormBinding)bind(component, view, R.layout.fragment_fiscalization_form);
  }
}
