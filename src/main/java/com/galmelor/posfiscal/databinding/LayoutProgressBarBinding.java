/*
 * Binds the layout_progress_bar layout, a ConstraintLayout holding a ProgressBar, two Guidelines
 * and a TextView, to final typed fields. Both inflate overloads funnel into bind, which fetches
 * each view by ID through ViewFinder.findView. It builds the binding only when all four views are
 * present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class LayoutProgressBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar customProgressBar;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView progressInfoTextView;

  private LayoutProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar customProgressBar, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull TextView progressInfoTextView) {
    this.rootView = rootView;
    this.customProgressBar = customProgressBar;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.progressInfoTextView = progressInfoTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own ConstraintLayout. A
    // non-null parent only lends its layout params.
    View root = inflater.inflate(R.layout.layout_progress_bar, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBarBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Views are looked up in the order customProgressBar, guideline, guideline2,
    // progressInfoTextView. The first null result breaks out, leaving its ID in id for the message
    // below.
    missingId: {
      id = R.id.customProgressBar;
      ProgressBar customProgressBar = (ProgressBar) ViewFinder.findView(rootView, id);
      if (customProgressBar == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewFinder.findView(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = (Guideline) ViewFinder.findView(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.progressInfoTextView;
      TextView progressInfoTextView = (TextView) ViewFinder.findView(rootView, id);
      if (progressInfoTextView == null) {
        break missingId;
      }

      // Guidelines are bound like any other view, so a layout lacking either one also fails bind.
      // The cast of the root throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutProgressBarBinding((ConstraintLayout) rootView, customProgressBar, guideline,
          guideline2, progressInfoTextView);
    }
    // Only reached by a break, never by falling through.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
