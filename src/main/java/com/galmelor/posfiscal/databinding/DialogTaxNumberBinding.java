/*
 * Binds the dialog_tax_number layout: three text views named for cancel, confirm and remove, a
 * title text view, and an input field paired with a TextInputLayout. inflate turns the layout into
 * views and hands the root to bind. bind looks up the six children in a fixed order and throws,
 * naming the first one missing, rather than building a partial instance. All fields are final and
 * non-null once construction succeeds.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogTaxNumberBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final TextView removeTextView;

  /**
   * The TextInputEditText itself, where the entered text lives.
   */
  @NonNull
  public final TextInputEditText tin;

  /**
   * Despite its name this is the TextInputLayout, not an edit text; tin holds the actual input
   * field.
   */
  @NonNull
  public final TextInputLayout tinEditText;

  @NonNull
  public final TextView titleDialogTextView;

  private DialogTaxNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextView confirmTextView,
      @NonNull TextView removeTextView, @NonNull TextInputEditText tin,
      @NonNull TextInputLayout tinEditText, @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.confirmTextView = confirmTextView;
    this.removeTextView = removeTextView;
    this.tin = tin;
    this.tinEditText = tinEditText;
    this.titleDialogTextView = titleDialogTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaxNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaxNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand, so attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_tax_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaxNumberBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that a break leaves the failing view's ID for the
    // message.
    int id;
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.confirmTextView;
      TextView confirmTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.removeTextView;
      TextView removeTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (removeTextView == null) {
        break missingId;
      }

      id = R.id.tin;
      TextInputEditText tin = (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
      if (tin == null) {
        break missingId;
      }

      // Both the input field and its TextInputLayout must be present; a layout that has tin but
      // lacks tinEditText stops here with id set to R.id.tinEditText.
      id = R.id.tinEditText;
      TextInputLayout tinEditText = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (tinEditText == null) {
        break missingId;
      }

      id = R.id.titleDialogTextView;
      TextView titleDialogTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      // Any root type other than ConstraintLayout fails this cast with a ClassCastException.
      return new DialogTaxNumberBinding((ConstraintLayout) rootView, cancelTextView, confirmTextView,
          removeTextView, tin, tinEditText, titleDialogTextView);
    }
    // getResourceName converts the numeric ID into its package:id/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
