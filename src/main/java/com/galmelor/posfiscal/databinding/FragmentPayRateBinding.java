/*
 * Holds typed references to the views of the pay-rate layout: a change counter, a header, a
 * progress bar, a save button, a list for tax edits and an included toolbar. inflate builds
 * R.layout.fragment_pay_rate and passes its root to bind. bind looks up six required children by
 * id, wraps the toolbar with ViewToolbarBinding.bind, and hands everything to the private
 * constructor. The container field is never looked up; it is the root itself, so container and
 * getRoot() return the same object.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentPayRateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeRateCounterTextView;

  @NonNull
  public final TextView changesHeader;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final RecyclerView taxEditRecyclerView;

  /**
   * A nested binding over the included toolbar layout rather than a plain view, so the toolbar's
   * inner views are reached through this field.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  private FragmentPayRateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeRateCounterTextView, @NonNull TextView changesHeader,
      @NonNull ConstraintLayout container, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton, @NonNull RecyclerView taxEditRecyclerView,
      @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.changeRateCounterTextView = changeRateCounterTextView;
    this.changesHeader = changesHeader;
    this.container = container;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.taxEditRecyclerView = taxEditRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters. Attaching, if
    // requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pay_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayRateBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.changeRateCounterTextView;
      TextView changeRateCounterTextView = ViewFinder.findChildViewById(rootView, R.id.changeRateCounterTextView);
      if (changeRateCounterTextView == null) {
        break missingId;
      }

      id = R.id.changesHeader;
      TextView changesHeader = ViewFinder.findChildViewById(rootView, R.id.changesHeader);
      if (changesHeader == null) {
        break missingId;
      }

      // container is the root view itself, cast with no lookup. A root that is not a
      // ConstraintLayout fails here with ClassCastException before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewFinder.findChildViewById(rootView, R.id.saveButton);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.taxEditRecyclerView;
      RecyclerView taxEditRecyclerView = ViewFinder.findChildViewById(rootView, R.id.taxEditRecyclerView);
      if (taxEditRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is first found as a plain View so that its absence is reported like any other
      // missing child; only a non-null view is handed to ViewToolbarBinding.bind.
      View toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding toolbarBinding = ViewToolbarBinding.bind(toolbar);

      return new FragmentPayRateBinding((ConstraintLayout) rootView, changeRateCounterTextView,
          changesHeader, container, progressBar, saveButton, taxEditRecyclerView, toolbarBinding);
    }
    // For example, if saveButton is missing, id was last set to R.id.saveButton and the message
    // ends in id/saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
