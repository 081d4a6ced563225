/*
 * Binds the dialog_tin_type layout, holding two buttons and a title text view. inflate creates the
 * view tree and delegates to bind, which finds each required child by ID. bind returns an instance
 * only when every child is found and otherwise throws, naming the first missing child.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogTinTypeBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton inputTinButton;

  @NonNull
  public final MaterialButton tinFromListButton;

  @NonNull
  public final TextView titleDialogTextView;

  private DialogTinTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton inputTinButton, @NonNull MaterialButton tinFromListButton,
      @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.inputTinButton = inputTinButton;
    this.tinFromListButton = tinFromListButton;
    this.titleDialogTextView = titleDialogTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTinTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTinTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens by hand below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tin_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTinTypeBinding bind(@NonNull View rootView) {
    // Left at the last ID tried. If inputTinButton is missing, the block breaks at the first check
    // and the message names inputTinButton, even when later views are missing too.
    int id;
    missingId: {
      id = R.id.inputTinButton;
      MaterialButton inputTinButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (inputTinButton == null) {
        break missingId;
      }

      id = R.id.tinFromListButton;
      MaterialButton tinFromListButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (tinFromListButton == null) {
        break missingId;
      }

      id = R.id.titleDialogTextView;
      TextView titleDialogTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new DialogTinTypeBinding((ConstraintLayout) rootView, inputTinButton,
          tinFromListButton, titleDialogTextView);
    }
    // Only reached after a lookup returned null, so the reported ID is always one the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
