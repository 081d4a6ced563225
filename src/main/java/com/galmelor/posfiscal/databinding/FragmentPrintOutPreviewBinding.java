/*
 * Holds the two children of the print-out preview layout: the list of prints and the included
 * print-out toolbar as a nested binding. inflate builds R.layout.fragment_print_out_preview and
 * passes the root to bind. bind requires both children and throws with the resource name of the
 * first one missing.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentPrintOutPreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView printsRecyclerView;

  /**
   * Nested binding of the same ViewPrintOutToolbarBinding type that the periodic report uses, so
   * both screens reach their toolbar views the same way.
   */
  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  private FragmentPrintOutPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView printsRecyclerView, @NonNull ViewPrintOutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.printsRecyclerView = printsRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintOutPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintOutPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent only supplies layout parameters; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_print_out_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintOutPreviewBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.printsRecyclerView;
      RecyclerView printsRecyclerView = ViewFinder.findChildViewById(rootView, R.id.printsRecyclerView);
      if (printsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Located as a plain View and null-checked before ViewPrintOutToolbarBinding.bind wraps it.
      View toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ViewPrintOutToolbarBinding toolbarBinding = ViewPrintOutToolbarBinding.bind(toolbar);

      return new FragmentPrintOutPreviewBinding((ConstraintLayout) rootView, printsRecyclerView,
          toolbarBinding);
    }
    // If printsRecyclerView is missing, the toolbar is never looked up, and the message names
    // printsRecyclerView because id was set to it last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
