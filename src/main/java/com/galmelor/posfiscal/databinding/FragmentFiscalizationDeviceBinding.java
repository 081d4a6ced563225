/*
 * Binds the fragment_fiscalization_device layout, whose root is a ScrollView, and exposes two
 * Material buttons, a progress bar, four text views and two guidelines as final fields. inflate
 * loads the layout and passes the root to bind. bind resolves the nine children by ID in a fixed
 * order. It either builds the binding with all of them or throws, naming the first one not found.
 * The private constructor is reached only from bind, so every field of a binding is non-null.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentFiscalizationDeviceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelFiscalButton;

  @NonNull
  public final ProgressBar customProgressBar;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView info;

  @NonNull
  public final MaterialButton makeFiscalButton;

  @NonNull
  public final TextView taxDescription;

  private FragmentFiscalizationDeviceBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelFiscalButton, @NonNull ProgressBar customProgressBar,
      @NonNull TextView description, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull TextView header, @NonNull TextView info, @NonNull MaterialButton makeFiscalButton,
      @NonNull TextView taxDescription) {
    this.rootView = rootView;
    this.cancelFiscalButton = cancelFiscalButton;
    this.customProgressBar = customProgressBar;
    this.description = description;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.header = header;
    this.info = info;
    this.makeFiscalButton = makeFiscalButton;
    this.taxDescription = taxDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiscalizationDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiscalizationDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return this layout's root while still using parent for
    // layout params. The manual addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fiscalization_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiscalizationDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before each lookup. Breaking out on the first null leaves it holding
    // the failing view's ID for the error message after the block.
    missingId: {
      id = R.id.cancelFiscalButton;
      // The cast assumes the view with this ID is a MaterialButton. A different widget type here
      // raises ClassCastException instead of the missing-view error.
      MaterialButton cancelFiscalButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (cancelFiscalButton == null) {
        break missingId;
      }

      id = R.id.customProgressBar;
      ProgressBar customProgressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (customProgressBar == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.header;
      TextView header = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.makeFiscalButton;
      MaterialButton makeFiscalButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (makeFiscalButton == null) {
        break missingId;
      }

      id = R.id.taxDescription;
      TextView taxDescription = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxDescription == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned non-null. The ScrollView cast fails with
      // ClassCastException if the root is another type.
      return new FragmentFiscalizationDeviceBinding((ScrollView) rootView, cancelFiscalButton,
          customProgressBar, description, guideline, guideline2, header, info, makeFiscalButton,
          taxDescription);
    }
    // Example: the first eight lookups succeed and taxDescription is absent. id still holds
    // R.id.taxDescription, so the message names taxDescription. A missing cancelFiscalButton is
    // reported before any other view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
