/*
 * Wraps the views of the returnable items history screen in one object so callers can use them as
 * typed fields instead of looking each one up. Instances come only from bind: the inflate
 * overloads inflate the layout, optionally attach it, and then pass the root to bind. bind looks
 * up every required child in a fixed order and fails with an exception naming the first id it
 * cannot find. The empty list and toolbar sections are wrapped in their own binding objects rather
 * than stored as raw views.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentReturnableItemsHistoryBinding {
  /**
   * Returned by getRoot; this is the same object as container, since bind reuses the root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeFilterTextView;

  @NonNull
  public final ImageView clearFilterImageView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds a nested binding for an included section, so its child views are reached through this
   * object rather than directly.
   */
  @NonNull
  public final ViewEmptyListBinding emptyList;

  @NonNull
  public final MaterialButton exportToFileButton;

  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final ConstraintLayout filterGroup;

  @NonNull
  public final FloatingActionButton filterReturnableItemFAB;

  @NonNull
  public final TextView filterValue;

  @NonNull
  public final ProgressBar loadingItemProgressBar;

  @NonNull
  public final RecyclerView returnableItemList;

  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  /**
   * Private, so instances can only be built by bind, and only once every required view has been
   * found.
   */
  private FragmentReturnableItemsHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeFilterTextView, @NonNull ImageView clearFilterImageView,
      @NonNull ConstraintLayout container, @NonNull ViewEmptyListBinding emptyList,
      @NonNull MaterialButton exportToFileButton, @NonNull ConstraintLayout fileProgressBar,
      @NonNull ConstraintLayout filterGroup,
      @NonNull FloatingActionButton filterReturnableItemFAB, @NonNull TextView filterValue,
      @NonNull ProgressBar loadingItemProgressBar, @NonNull RecyclerView returnableItemList,
      @NonNull ViewPrintOutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activeFilterTextView = activeFilterTextView;
    this.clearFilterImageView = clearFilterImageView;
    this.container = container;
    this.emptyList = emptyList;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.filterGroup = filterGroup;
    this.filterReturnableItemFAB = filterReturnableItemFAB;
    this.filterValue = filterValue;
    this.loadingItemProgressBar = loadingItemProgressBar;
    this.returnableItemList = returnableItemList;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and receives no layout params from a
   * container.
   */
  @NonNull
  public static FragmentReturnableItemsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReturnableItemsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches manually below, so bind gets the inflated root either
    // way. When attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_returnable_items_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReturnableItemsHistoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the failure path after the block can name the
    // view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below; only the path where
    // every lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.activeFilterTextView;
      TextView activeFilterTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (activeFilterTextView == null) {
        break missingId;
      }

      id = R.id.clearFilterImageView;
      ImageView clearFilterImageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (clearFilterImageView == null) {
        break missingId;
      }

      // No lookup is done for container: it is the root itself, so the root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.emptyList;
      View emptyList = ViewFinder.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // Wraps the included view in its own binding, whose bind can also fail if that section's
      // required children are missing.
      ViewEmptyListBinding binding_emptyList = ViewEmptyListBinding.bind(emptyList);

      id = R.id.exportToFileButton;
      MaterialButton exportToFileButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (exportToFileButton == null) {
        break missingId;
      }

      id = R.id.fileProgressBar;
      ConstraintLayout fileProgressBar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      id = R.id.filterGroup;
      ConstraintLayout filterGroup = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filterReturnableItemFAB;
      FloatingActionButton filterReturnableItemFAB = (FloatingActionButton) ViewFinder.findChildViewById(rootView, id);
      if (filterReturnableItemFAB == null) {
        break missingId;
      }

      id = R.id.filterValue;
      TextView filterValue = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (filterValue == null) {
        break missingId;
      }

      id = R.id.loadingItemProgressBar;
      ProgressBar loadingItemProgressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (loadingItemProgressBar == null) {
        break missingId;
      }

      id = R.id.returnableItemList;
      RecyclerView returnableItemList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (returnableItemList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is checked last, so a layout missing several views reports the earliest one in
      // this order.
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      return new FragmentReturnableItemsHistoryBinding((ConstraintLayout) rootView,
          activeFilterTextView, clearFilterImageView, container, binding_emptyList,
          exportToFileButton, fileProgressBar, filterGroup, filterReturnableItemFAB, filterValue,
          loadingItemProgressBar, returnableItemList, binding_toolbar);
    }
    // Converts the numeric id into its full resource name, so the message identifies the missing
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
