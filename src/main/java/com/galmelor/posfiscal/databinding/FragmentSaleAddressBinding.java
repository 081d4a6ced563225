/*
 * Binds the sale address settings layout, including its address input fields, export button and
 * progress overlay, to a SaleAddressReadyViewModel through the data binding library. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout, and each bind overload ends
 * in ViewDataBinding.bind. The overloads without a component argument use DataBindingUtil's
 * default component. The view model is held in a bindable field that a concrete subclass sets
 * through setViewModel.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.settings.sale_address.SaleAddressReadyViewModel;

/**
 * Abstract: a concrete subclass must implement setViewModel and apply the layout's binding
 * expressions.
 */
public abstract class FragmentSaleAddressBinding extends ViewDataBinding {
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
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton exportToFileButton;

  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final TextInputEditText postCode;

  @NonNull
  public final TextInputLayout postCodeEditText;

  @NonNull
  public final TextInputEditText postOffice;

  @NonNull
  public final TextInputLayout postOfficeEditText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputEditText street;

  @NonNull
  public final TextInputLayout streetEditText;

  /**
   * Nested binding for the included edit toolbar, not a raw view.
   */
  @NonNull
  public final ViewEditToolbarBinding toolbar;

  /**
   * Stays null until setViewModel assigns it, so getViewModel can return null. The Bindable
   * annotation makes viewModel a property that data binding observers can be notified about.
   */
  @Bindable
  protected SaleAddressReadyViewModel mViewModel;

  /**
   * The first three arguments go unchanged to ViewDataBinding; _localFieldCount is the number of
   * observable fields the binding tracks.
   */
  public FragmentSaleAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText apartmentNumber, TextInputLayout apartmentNumberEditText,
      TextInputLayout buildingEditText, TextInputEditText buildingNumber, TextInputEditText city,
      TextInputLayout cityEditText, TextInputEditText companyName,
      TextInputLayout companyNameEditText, ConstraintLayout container,
      MaterialButton exportToFileButton, ConstraintLayout fileProgressBar,
      TextInputEditText postCode, TextInputLayout postCodeEditText, TextInputEditText postOffice,
      TextInputLayout postOfficeEditText, ScrollView scrollView, TextInputEditText street,
      TextInputLayout streetEditText, ViewEditToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apartmentNumber = apartmentNumber;
    this.apartmentNumberEditText = apartmentNumberEditText;
    this.buildingEditText = buildingEditText;
    this.buildingNumber = buildingNumber;
    this.city = city;
    this.cityEditText = cityEditText;
    this.companyName = companyName;
    this.companyNameEditText = companyNameEditText;
    this.container = container;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.postCode = postCode;
    this.postCodeEditText = postCodeEditText;
    this.postOffice = postOffice;
    this.postOfficeEditText = postOfficeEditText;
    this.scrollView = scrollView;
    this.street = street;
    this.streetEditText = streetEditText;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SaleAddressReadyViewModel viewModel);

  @Nullable
  public SaleAddressReadyViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same as the four-argument overload, with DataBindingUtil's default component filled in.
   */
  @NonNull
  public static FragmentSaleAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSaleAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the sale address layout and returns its binding; the overloads that take no component
   * delegate here or to the next method.
   */
  @NonNull
  @Deprecated
  public static FragmentSaleAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSaleAddressBinding>inflateInternal(inflater, R.layout.fragment_sale_address, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSaleAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root has no container layout params.
    return ViewDataBinding.<FragmentSaleAddressBinding>inflateInternal(inflater, R.layout.fragment_sale_address, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component.
   */
  public static FragmentSaleAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSaleAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout on the given view and casts it, so the view must come
    // from the sale address layout.
    return (FragmentSaleAddressBinding)bind(component, view, R.layout.fragment_sale_address);
  }
}
