/*
 * Holds typed references to the periodic report layout: a list of prints, a progress bar, and two
 * included layouts exposed as the nested bindings emptyList and toolbar. inflate builds
 * R.layout.fragment_periodic_report and passes the root to bind. bind requires all four children,
 * and it wraps each included layout only after finding it. If a child is missing, bind throws with
 * that child's resource name instead of returning a binding.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentPeriodicReportBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included empty-list layout, so its inner views are reached through this
   * field rather than by separate lookups.
   */
  @NonNull
  public final ViewEmptyListBinding emptyList;

  @NonNull
  public final RecyclerView printsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  private FragmentPeriodicReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewEmptyListBinding emptyList, @NonNull RecyclerView printsRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull ViewPrintOutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.printsRecyclerView = printsRecyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeriodicReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeriodicReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent only supplies layout parameters; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_periodic_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeriodicReportBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.emptyList;
      // Found first as a plain View so that a missing include is reported through id;
      // ViewEmptyListBinding.bind is called only on a non-null view.
      View emptyList = ViewFinder.findChildViewById(rootView, R.id.emptyList);
      if (emptyList == null) {
        break missingId;
      }
      ViewEmptyListBinding emptyListBinding = ViewEmptyListBinding.bind(emptyList);

      id = R.id.printsRecyclerView;
      RecyclerView printsRecyclerView = ViewFinder.findChildViewById(rootView, R.id.printsRecyclerView);
      if (printsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Same pattern as emptyList: the include is located and checked before
      // ViewPrintOutToolbarBinding.bind wraps it.
      View toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ViewPrintOutToolbarBinding toolbarBinding = ViewPrintOutToolbarBinding.bind(toolbar);

      return new FragmentPeriodicReportBinding((ConstraintLayout) rootView, emptyListBinding,
          printsRecyclerView, progressBar, toolbarBinding);
    }
    // For example, if only the toolbar include is missing, the first three lookups succeed, id is
    // R.id.toolbar and the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
