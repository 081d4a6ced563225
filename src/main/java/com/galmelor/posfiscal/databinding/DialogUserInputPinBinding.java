/*
 * Binds the dialog_user_input_pin layout: text views for initials and the user's full name, and a
 * pin field paired with its TextInputLayout. inflate turns the layout into views and passes the
 * root to bind. bind looks up the four children in order and builds the instance only when all are
 * found, otherwise throwing with the first missing ID.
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

public final class DialogUserInputPinBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView initialsTextView;

  /**
   * The TextInputEditText holding the typed text.
   */
  @NonNull
  public final TextInputEditText pin;

  /**
   * The TextInputLayout paired with pin; it is a separate view, and both must exist.
   */
  @NonNull
  public final TextInputLayout pinEditText;

  @NonNull
  public final TextView userFullNameTextView;

  private DialogUserInputPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView initialsTextView, @NonNull TextInputEditText pin,
      @NonNull TextInputLayout pinEditText, @NonNull TextView userFullNameTextView) {
    this.rootView = rootView;
    this.initialsTextView = initialsTextView;
    this.pin = pin;
    this.pinEditText = pinEditText;
    this.userFullNameTextView = userFullNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInputPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInputPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and handled by hand, so a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_user_input_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInputPinBinding bind(@NonNull View rootView) {
    // After a break this names the view not found; for example, a layout missing only
    // userFullNameTextView reaches the fourth check and reports that ID.
    int id;
    missingId: {
      id = R.id.initialsTextView;
      TextView initialsTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (initialsTextView == null) {
        break missingId;
      }

      id = R.id.pin;
      TextInputEditText pin = (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.pinEditText;
      TextInputLayout pinEditText = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.userFullNameTextView;
      TextView userFullNameTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (userFullNameTextView == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the layout's root is not a
      // ConstraintLayout.
      return new DialogUserInputPinBinding((ConstraintLayout) rootView, initialsTextView, pin,
          pinEditText, userFullNameTextView);
    }
    // The resource name, not the raw int, goes into the message so the missing view can be
    // identified from the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
