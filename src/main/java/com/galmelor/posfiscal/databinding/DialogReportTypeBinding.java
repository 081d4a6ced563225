/*
 * Binds the dialog_report_type layout, holding its title text view and two report buttons but no
 * description view. inflate builds the view tree and passes it to bind, which resolves each
 * required child by ID. If a child is absent, bind throws and names the first one missing.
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

public final class DialogReportTypeBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton fullReportButton;

  @NonNull
  public final MaterialButton reportButton;

  @NonNull
  public final TextView titleDialogTextView;

  private DialogReportTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton fullReportButton, @NonNull MaterialButton reportButton,
      @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.fullReportButton = fullReportButton;
    this.reportButton = reportButton;
    this.titleDialogTextView = titleDialogTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand afterwards, so parent must be
    // non-null whenever attachToParent is true. Parent still supplies the layout params.
    View root = inflater.inflate(R.layout.dialog_report_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportTypeBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress. For example, a layout that has fullReportButton but
    // lacks reportButton exits at the second check with id set to R.id.reportButton, and that is
    // the name the exception reports.
    int id;
    missingId: {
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

      // Any root that is not a ConstraintLayout fails at this cast with a ClassCastException.
      return new DialogReportTypeBinding((ConstraintLayout) rootView, fullReportButton,
          reportButton, titleDialogTextView);
    }
    // Only reachable by a break, so id always names a view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
