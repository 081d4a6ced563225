/*
 * Binds the dialog_discount layout: a discount input with its TextInputLayout, a label, a warning
 * text, a title and a radio group with three radio buttons. The inflate methods build the view
 * tree and call bind. bind finds all nine children by id and passes them to the private
 * constructor. If one is absent, bind throws a NullPointerException naming the first id not found,
 * so a built binding has every field set.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;

public final class DialogDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the TextInputLayout, while discountInput holds the edit text typed into.
   */
  @NonNull
  public final TextInputLayout discount;

  @NonNull
  public final TextInputEditText discountInput;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final TextView discountWarning;

  @NonNull
  public final RadioButton radioDiscount;

  @NonNull
  public final RadioButton radioDiscountNone;

  /**
   * The group and its three buttons are separate fields; the buttons are found by their own ids,
   * not through the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioIncrease;

  @NonNull
  public final TextView titleDialogTextView;

  /**
   * Private so that instances come only from bind after all nine lookups succeed.
   */
  private DialogDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout discount, @NonNull TextInputEditText discountInput,
      @NonNull TextView discountLabel, @NonNull TextView discountWarning,
      @NonNull RadioButton radioDiscount, @NonNull RadioButton radioDiscountNone,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioIncrease,
      @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.discount = discount;
    this.discountInput = discountInput;
    this.discountLabel = discountLabel;
    this.discountWarning = discountWarning;
    this.radioDiscount = radioDiscount;
    this.radioDiscountNone = radioDiscountNone;
    this.radioGroup = radioGroup;
    this.radioIncrease = radioIncrease;
    this.titleDialogTextView = titleDialogTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from the parent, and it is attached by addView only when asked,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the final cast fails; the ids may be nested at any
   * depth below it.
   */
  @NonNull
  public static DialogDiscountBinding bind(@NonNull View rootView) {
    // id holds the id of the last looked-up view, reported if that view is missing.
    int id;
    // Every null lookup jumps to the error path. The fixed order means a layout missing both
    // radio_discount and title_dialog_text_view reports radio_discount.
    missingId: {
      id = R.id.discount;
      TextInputLayout discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_input;
      TextInputEditText discountInput = ViewBindings.findChildViewById(rootView, id);
      if (discountInput == null) {
        break missingId;
      }

      id = R.id.discount_label;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.discount_warning;
      TextView discountWarning = ViewBindings.findChildViewById(rootView, id);
      if (discountWarning == null) {
        break missingId;
      }

      id = R.id.radio_discount;
      // findChildViewById searches all descendants, so a button inside radio_group is still found
      // from the root.
      RadioButton radioDiscount = ViewBindings.findChildViewById(rootView, id);
      if (radioDiscount == null) {
        break missingId;
      }

      id = R.id.radio_discount_none;
      RadioButton radioDiscountNone = ViewBindings.findChildViewById(rootView, id);
      if (radioDiscountNone == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_increase;
      RadioButton radioIncrease = ViewBindings.findChildViewById(rootView, id);
      if (radioIncrease == null) {
        break missingId;
      }

      id = R.id.title_dialog_text_view;
      TextView titleDialogTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null.
      return new DialogDiscountBinding((ConstraintLayout) rootView, discount, discountInput,
          discountLabel, discountWarning, radioDiscount, radioDiscountNone, radioGroup,
          radioIncrease, titleDialogTextView);
    }
    // The id holds the lookup that failed, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
