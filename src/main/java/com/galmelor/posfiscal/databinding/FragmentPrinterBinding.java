/*
 * Holds typed references to the printer list layout: a floating action button, the list of
 * printers, and two included layouts, errorLayout and toolbar, as nested bindings. inflate builds
 * R.layout.fragment_printer and passes the root to bind. bind requires all four children and
 * checks them in field order, throwing with the resource name of the first one missing.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentPrinterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addNewPrinterFAB;

  /**
   * Typed as ViewEmptyListBinding even though its id is errorLayout, so the empty-list layout is
   * included here under a different id.
   */
  @NonNull
  public final ViewEmptyListBinding errorLayout;

  @NonNull
  public final RecyclerView printersRecyclerView;

  @NonNull
  public final ViewToolbarBinding toolbar;

  private FragmentPrinterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addNewPrinterFAB, @NonNull ViewEmptyListBinding errorLayout,
      @NonNull RecyclerView printersRecyclerView, @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addNewPrinterFAB = addNewPrinterFAB;
    this.errorLayout = errorLayout;
    this.printersRecyclerView = printersRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent only supplies layout parameters; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrinterBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.addNewPrinterFAB;
      FloatingActionButton addNewPrinterFAB = ViewFinder.findChildViewById(rootView, R.id.addNewPrinterFAB);
      if (addNewPrinterFAB == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      // Found as a plain View and null-checked first, so that ViewEmptyListBinding.bind runs only
      // on an include that exists.
      View errorLayout = ViewFinder.findChildViewById(rootView, R.id.errorLayout);
      if (errorLayout == null) {
        break missingId;
      }
      ViewEmptyListBinding errorLayoutBinding = ViewEmptyListBinding.bind(errorLayout);

      id = R.id.printersRecyclerView;
      RecyclerView printersRecyclerView = ViewFinder.findChildViewById(rootView, R.id.printersRecyclerView);
      if (printersRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding toolbarBinding = ViewToolbarBinding.bind(toolbar);

      return new FragmentPrinterBinding((ConstraintLayout) rootView, addNewPrinterFAB,
          errorLayoutBinding, printersRecyclerView, toolbarBinding);
    }
    // For example, if addNewPrinterFAB is found but errorLayout is not, id is R.id.errorLayout,
    // and neither the printer list nor the toolbar is looked up before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
