/*
 * Binds the views of one inflated layout to typed fields, with inflate building the tree from a
 * layout resource and bind locating the required children under its root. Two of the fields are
 * nested bindings: one for the empty-list view and one for the toolbar. container is simply the
 * root itself. Any child missing from the layout stops binding with an exception naming its
 * resource; otherwise the caller gets an object whose public fields give direct access to each
 * view.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentMibeNixPrintoutsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeFilterTextView;

  @NonNull
  public final ImageView clearFilterImageView;

  /**
   * Same object as rootView, so getRoot and this field always return one instance.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Nested binding wrapping the view found under the empty-list id, so its children are reached
   * through this object rather than through a View.
   */
  @NonNull
  public final ViewEmptyListBinding emptyList;

  @NonNull
  public final MaterialButton exportToFileButton;

  /**
   * Looked up as a ConstraintLayout, so the view under this id must be one, or the cast in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final ConstraintLayout filterGroup;

  @NonNull
  public final FloatingActionButton filterPrintoutsFAB;

  @NonNull
  public final TextView filterValue;

  @NonNull
  public final RecyclerView printoutsRecyclerView;

  @NonNull
  public final ViewToolbarBinding toolbar;

  private FragmentMibeNixPrintoutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeFilterTextView, @NonNull ImageView clearFilterImageView,
      @NonNull ConstraintLayout container, @NonNull ViewEmptyListBinding emptyList,
      @NonNull MaterialButton exportToFileButton, @NonNull ConstraintLayout fileProgressBar,
      @NonNull ConstraintLayout filterGroup, @NonNull FloatingActionButton filterPrintoutsFAB,
      @NonNull TextView filterValue, @NonNull RecyclerView printoutsRecyclerView,
      @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activeFilterTextView = activeFilterTextView;
    this.clearFilterImageView = clearFilterImageView;
    this.container = container;
    this.emptyList = emptyList;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.filterGroup = filterGroup;
    this.filterPrintoutsFAB = filterPrintoutsFAB;
    this.filterValue = filterValue;
    this.printoutsRecyclerView = printoutsRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMibeNixPrintoutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMibeNixPrintoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this call return the new root rather than parent,
    // which bind needs; attaching is done separately below.
    View root = inflater.inflate(2131492974, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMibeNixPrintoutsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Every failed lookup breaks to the code after this block, which reports the id set just
    // before that failed lookup; only a full pass reaches the return.
    missingId: {
      id = 2131296440;
      TextView activeFilterTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (activeFilterTextView == null) {
        break missingId;
      }

      id = 2131296627;
      ImageView clearFilterImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearFilterImageView == null) {
        break missingId;
      }

      // Needs no lookup and leaves id untouched; the cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131296859;
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // Created only once the empty-list view is known to exist; an exception from this nested
      // bind propagates directly rather than through the error path below.
      ViewEmptyListBinding binding_emptyList = ViewEmptyListBinding.bind(emptyList);

      id = 2131296911;
      MaterialButton exportToFileButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (exportToFileButton == null) {
        break missingId;
      }

      id = 2131296914;
      ConstraintLayout fileProgressBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      id = 2131296923;
      ConstraintLayout filterGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = 2131296930;
      FloatingActionButton filterPrintoutsFAB = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (filterPrintoutsFAB == null) {
        break missingId;
      }

      id = 2131296937;
      TextView filterValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filterValue == null) {
        break missingId;
      }

      id = 2131297358;
      RecyclerView printoutsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (printoutsRecyclerView == null) {
        break missingId;
      }

      // FragmentMibeNixPrintoutDetailsBinding uses this same id for a ViewPrintOutToolbarBinding,
      // while here the view is wrapped in ViewToolbarBinding.
      id = 2131297685;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      // rootView is cast again for the private root field; container already holds the same
      // object.
      return new FragmentMibeNixPrintoutsBinding((ConstraintLayout) rootView, activeFilterTextView,
          clearFilterImageView, container, binding_emptyList, exportToFileButton, fileProgressBar,
          filterGroup, filterPrintoutsFAB, filterValue, printoutsRecyclerView, binding_toolbar);
    }
    // For example, if the export button is absent, id is left at 2131296911, and the exception
    // message carries the resource name for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
