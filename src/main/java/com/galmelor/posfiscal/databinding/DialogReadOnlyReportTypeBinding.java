/*
 * Wraps the dialog_read_only_report_type layout and gives typed references to its description and
 * title text views and its two report buttons. Callers either inflate the layout through an
 * inflate overload or pass an existing view tree to bind. Both paths end in bind, which looks up
 * each child by ID and builds the instance only when all four are found. The root must be a
 * ConstraintLayout, and all references are final once built.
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

public final class DialogReadOnlyReportTypeBinding {

  /**
   * Root of the inflated tree, reached only through getRoot; the child fields below all live
   * inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descDialogTextView;

  @NonNull
  public final MaterialButton fullReportButton;

  @NonNull
  public final MaterialButton reportButton;

  @NonNull
  public final TextView titleDialogTextView;

  private DialogReadOnlyReportTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descDialogTextView, @NonNull MaterialButton fullReportButton,
      @NonNull MaterialButton reportButton, @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.descDialogTextView = descDialogTextView;
    this.fullReportButton = fullReportButton;
    this.reportButton = reportButton;
    this.titleDialogTextView = titleDialogTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadOnlyReportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadOnlyReportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. Passing
    // parent still lets the root take its layout params from it. A null parent with attachToParent
    // true throws at parent.addView.
    View root = inflater.inflate(R.layout.dialog_read_only_report_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadOnlyReportTypeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the first
    // lookup that failed. The lookups run in a fixed order, so if both buttons were missing the
    // error would name fullReportButton.
    int id;
    missingId: {
      id = R.id.descDialogTextView;
      TextView descDialogTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (descDialogTextView == null) {
        break missingId;
      }

      id = R.id.fullReportButton;
      MaterialButton fullReportButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (fullReportButton == null) {
        break missingId;
      }

      id = R.id.reportButton;
      MaterialButton reportButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.titleDialogTextView;
      TextView titleDialogTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new DialogReadOnlyReportTypeBinding((ConstraintLayout) rootView, descDialogTextView,
          fullReportButton, reportButton, titleDialogTextView);
    }
    // Reached only through a break. getResourceName turns the int ID into a readable name of the
    // form package:id/reportButton for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
