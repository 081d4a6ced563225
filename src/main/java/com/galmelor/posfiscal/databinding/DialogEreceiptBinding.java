/*
 * Declares the typed handle for the e-receipt dialog layout: public final references to its
 * buttons, text inputs and labels, plus a bindable view-model slot that a concrete subclass fills
 * through setViewModel. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * dialog layout. The bind overloads wrap a view that is already inflated. The shorter forms fill
 * in the default binding component.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.galmelor.posfiscal.ui.dialog.ereceipt.EReceiptViewModel;

public abstract class DialogEreceiptBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailEditText;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final TextView orText;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneEditText;

  @NonNull
  public final TextView title;

  /**
   * Read by getViewModel and written by the subclass's setViewModel, so it stays null until that
   * is called.
   */
  @Bindable
  protected EReceiptViewModel mViewModel;

  /**
   * The nine views arrive already resolved and are kept as final fields; _localFieldCount tells
   * the base class how many observable fields the subclass will track.
   */
  public DialogEreceiptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelButton, ConstraintLayout container, TextInputEditText email,
      TextInputLayout emailEditText, MaterialButton okButton, TextView orText,
      TextInputEditText phone, TextInputLayout phoneEditText, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.container = container;
    this.email = email;
    this.emailEditText = emailEditText;
    this.okButton = okButton;
    this.orText = orText;
    this.phone = phone;
    this.phoneEditText = phoneEditText;
    this.title = title;
  }

  /**
   * The implementation stores the model and schedules a rebind; null is accepted and makes every
   * bound read yield null.
   */
  public abstract void setViewModel(@Nullable EReceiptViewModel viewModel);

  @Nullable
  public EReceiptViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogEreceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogEreceiptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEreceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The two deprecated overloads are the only places naming the layout resource; the other
    // inflate forms delegate to them with the default component.
    return ViewDataBinding.<DialogEreceiptBinding>inflateInternal(inflater, R.layout.dialog_ereceipt, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogEreceiptBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no parent-derived layout
    // params.
    return ViewDataBinding.<DialogEreceiptBinding>inflateInternal(inflater, R.layout.dialog_ereceipt, null, false, component);
  }

  public static DialogEreceiptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEreceiptBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree instead of inflating one; the cast relies on the view having
    // been inflated from this layout.
    return (DialogEreceiptBinding)bind(component, view, R.layout.dialog_ereceipt);
  }
}
