/*
 * Declares the typed views and the view-model slot of the fragment_registration_form layout as an
 * abstract data binding; a subclass implements setViewModel. The inflate overloads without a
 * component argument call DataBindingUtil.getDefaultComponent and then forward null as the
 * component to the deprecated overloads, which call ViewDataBinding.inflateInternal with this
 * layout's id. bind follows the same path into ViewDataBinding's static bind, and each result is
 * cast to this type.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.ui.login.registration.newcustomer.RegistrationFormViewModel;

public abstract class FragmentRegistrationFormBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final CheckBox emailClauseCheckBox;

  @NonNull
  public final TextView emailClauseUrl;

  @NonNull
  public final TextInputLayout emailEditText;

  @NonNull
  public final TextInputEditText invitationCode;

  @NonNull
  public final CheckBox invitationCodeCheckbox;

  @NonNull
  public final TextView invitationCodeCheckboxText;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final CheckBox phoneClauseCheckBox;

  @NonNull
  public final TextView phoneClauseUrl;

  @NonNull
  public final TextInputLayout phoneEditText;

  @NonNull
  public final TextView regulationsUrl;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextInputEditText taxNumber;

  @NonNull
  public final TextInputLayout taxNumberEditText;

  @NonNull
  public final CheckBox termsAndConditionsCheckBox;

  @NonNull
  public final TextView title;

  /**
   * The constructor does not set this, so it stays null until assigned; getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected RegistrationFormViewModel mViewModel;

  /**
   * Public so a subclass can pass in the views it found; the first three arguments go straight to
   * ViewDataBinding and the views are stored without null checks.
   */
  public FragmentRegistrationFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText email, CheckBox emailClauseCheckBox, TextView emailClauseUrl,
      TextInputLayout emailEditText, TextInputEditText invitationCode,
      CheckBox invitationCodeCheckbox, TextView invitationCodeCheckboxText, TextInputEditText phone,
      CheckBox phoneClauseCheckBox, TextView phoneClauseUrl, TextInputLayout phoneEditText,
      TextView regulationsUrl, MaterialButton sendButton, TextView subtitle,
      TextInputEditText taxNumber, TextInputLayout taxNumberEditText,
      CheckBox termsAndConditionsCheckBox, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.emailClauseCheckBox = emailClauseCheckBox;
    this.emailClauseUrl = emailClauseUrl;
    this.emailEditText = emailEditText;
    this.invitationCode = invitationCode;
    this.invitationCodeCheckbox = invitationCodeCheckbox;
    this.invitationCodeCheckboxText = invitationCodeCheckboxText;
    this.phone = phone;
    this.phoneClauseCheckBox = phoneClauseCheckBox;
    this.phoneClauseUrl = phoneClauseUrl;
    this.phoneEditText = phoneEditText;
    this.regulationsUrl = regulationsUrl;
    this.sendButton = sendButton;
    this.subtitle = subtitle;
    this.taxNumber = taxNumber;
    this.taxNumberEditText = taxNumberEditText;
    this.termsAndConditionsCheckBox = termsAndConditionsCheckBox;
    this.title = title;
  }

  /**
   * Abstract: each subclass supplies the body; the parameter may be null.
   */
  public abstract void setViewModel(@Nullable RegistrationFormViewModel viewModel);

  @Nullable
  public RegistrationFormViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Forwards to the two-argument overload with a null component, which is the deprecated
   * inflate(inflater, component).
   */
  @NonNull
  public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Loads the shared binding mapper before inflating.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Loads the shared binding mapper before inflating.
    DataBindingUtil.getDefaultComponent();
    // Passes a null component, so the deprecated four-argument overload does the inflating.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_registration_form under root if given and returns the binding made for it,
    // typed by the explicit type argument.
    return ViewDataBinding.<FragmentRegistrationFormBinding>inflateInternal(inflater, R.layout.fragment_registration_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<FragmentRegistrationFormBinding>inflateInternal(inflater, R.layout.fragment_registration_form, null, false, component);
  }

  @NonNull
  public static FragmentRegistrationFormBinding bind(@NonNull View view) {
    // Loads the shared binding mapper before binding.
    DataBindingUtil.getDefaultComponent();
    // bind(view, null) resolves to the deprecated overload below, with a null component.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static FragmentRegistrationFormBinding bind(@NonNull View view, @Nullable Object component) {
    // This three-argument call resolves to ViewDataBinding's static bind, not to an overload here,
    // and its result is cast to this type.
    return (FragmentRegistrationFormBinding)bind(component, view, R.layout.fragment_registration_form);
  }
}
