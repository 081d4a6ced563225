/*
 * Binds the fragment_fiscalization_checking layout: a ConstraintLayout root plus a progress bar,
 * three text views and two guidelines, each exposed as a final field. inflate loads the layout and
 * hands its root to bind. bind looks up every child by ID and throws as soon as one is absent. The
 * private constructor is called only from bind after all six lookups succeed, so every field of a
 * binding is non-null.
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
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentFiscalizationCheckingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar customProgressBar;

  @NonNull
  public final TextView errorDeviceNumber;

  @NonNull
  public final TextView errorDeviceNumberDesc;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView info;

  private FragmentFiscalizationCheckingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar customProgressBar, @NonNull TextView errorDeviceNumber,
      @NonNull TextView errorDeviceNumberDesc, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull TextView info) {
    this.rootView = rootView;
    this.customProgressBar = customProgressBar;
    this.errorDeviceNumber = errorDeviceNumber;
    this.errorDeviceNumberDesc = errorDeviceNumberDesc;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiscalizationCheckingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiscalizationCheckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, while the parent
    // still supplies layout params. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_fiscalization_checking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiscalizationCheckingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. When a null result breaks out of this
    // labelled block, id therefore names exactly the view that was missing, and the later lookups
    // are skipped.
    missingId: {
      id = R.id.customProgressBar;
      ProgressBar customProgressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (customProgressBar == null) {
        break missingId;
      }

      id = R.id.errorDeviceNumber;
      TextView errorDeviceNumber = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (errorDeviceNumber == null) {
        break missingId;
      }

      id = R.id.errorDeviceNumberDesc;
      TextView errorDeviceNumberDesc = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (errorDeviceNumberDesc == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout. A missing child never gets this far.
      return new FragmentFiscalizationCheckingBinding((ConstraintLayout) rootView, customProgressBar,
          errorDeviceNumber, errorDeviceNumberDesc, guideline, guideline2, info);
    }
    // Example: customProgressBar and errorDeviceNumber are found but errorDeviceNumberDesc is not.
    // Then id is R.id.errorDeviceNumberDesc here, and getResourceName turns it into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
