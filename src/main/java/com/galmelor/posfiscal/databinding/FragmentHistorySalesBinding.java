/*
 * Inflates or wraps the sales history layout and exposes its filter controls, export button,
 * loading indicators, sales list and nested empty-list and toolbar bindings as final fields. The
 * inflate overloads delegate to bind. bind resolves eleven children by id with
 * ViewFinder.findChildView, reuses the root as container, and calls the private constructor. The
 * first null lookup ends bind with a NullPointerException naming the absent id, while a child of
 * an unexpected class fails its cast. The layout shares the fiscal-report screen's shape but has
 * its own FAB, list and item-loading ProgressBar.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentHistorySalesBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the same object bind stores in container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeFilterTextView;

  @NonNull
  public final ImageView clearFilterImageView;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Binding created from the empty_list child, so that layout's views are reached through it.
   */
  @NonNull
  public final ViewEmptyListBinding emptyList;

  @NonNull
  public final MaterialButton exportToFileButton;

  /**
   * A ConstraintLayout, not a ProgressBar; the separate loadingItemProgressBar field is the
   * ProgressBar.
   */
  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final ConstraintLayout filterGroup;

  @NonNull
  public final FloatingActionButton filterSalesFAB;

  @NonNull
  public final TextView filterValue;

  /**
   * Found under loading_item_progress_bar and cast to ProgressBar, so a different widget class in
   * the layout throws ClassCastException.
   */
  @NonNull
  public final ProgressBar loadingItemProgressBar;

  @NonNull
  public final RecyclerView salesItemsRecyclerView;

  /**
   * Bound through ViewToolbarBinding, the same toolbar type as the fiscal-report screen.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  private FragmentHistorySalesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeFilterTextView, @NonNull ImageView clearFilterImageView,
      @NonNull ConstraintLayout container, @NonNull ViewEmptyListBinding emptyList,
      @NonNull MaterialButton exportToFileButton, @NonNull ConstraintLayout fileProgressBar,
      @NonNull ConstraintLayout filterGroup, @NonNull FloatingActionButton filterSalesFAB,
      @NonNull TextView filterValue, @NonNull ProgressBar loadingItemProgressBar,
      @NonNull RecyclerView salesItemsRecyclerView, @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activeFilterTextView = activeFilterTextView;
    this.clearFilterImageView = clearFilterImageView;
    this.container = container;
    this.emptyList = emptyList;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.filterGroup = filterGroup;
    this.filterSalesFAB = filterSalesFAB;
    this.filterValue = filterValue;
    this.loadingItemProgressBar = loadingItemProgressBar;
    this.salesItemsRecyclerView = salesItemsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistorySalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attachment, so the root gets no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistorySalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a non-null parent can supply LayoutParams, and attachment is
    // handled below.
    View root = inflater.inflate(R.layout.fragment_history_sales, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistorySalesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor call and leaves id pointing at the view
    // that was not found.
    missingId: {
      id = R.id.active_filter_text_view;
      TextView activeFilterTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (activeFilterTextView == null) {
        break missingId;
      }

      id = R.id.clear_filter_image_view;
      ImageView clearFilterImageView = (ImageView) ViewFinder.findChildView(rootView, id);
      if (clearFilterImageView == null) {
        break missingId;
      }

      // The root is cast after two lookups, so a missing active_filter or clear_filter view is
      // reported before a wrong root class throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.empty_list;
      View emptyList = ViewFinder.findChildView(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      ViewEmptyListBinding binding_emptyList = ViewEmptyListBinding.bind(emptyList);

      id = R.id.export_to_file_button;
      MaterialButton exportToFileButton = (MaterialButton) ViewFinder.findChildView(rootView, id);
      if (exportToFileButton == null) {
        break missingId;
      }

      id = R.id.file_progress_bar;
      ConstraintLayout fileProgressBar = (ConstraintLayout) ViewFinder.findChildView(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      // Ids are checked alphabetically, so filter_group comes before filter_sales_f_a_b here, the
      // reverse of the FAB-first order in the other list screens.
      id = R.id.filter_group;
      ConstraintLayout filterGroup = (ConstraintLayout) ViewFinder.findChildView(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filter_sales_f_a_b;
      FloatingActionButton filterSalesFAB =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (filterSalesFAB == null) {
        break missingId;
      }

      id = R.id.filter_value;
      TextView filterValue = (TextView) ViewFinder.findChildView(rootView, id);
      if (filterValue == null) {
        break missingId;
      }

      id = R.id.loading_item_progress_bar;
      ProgressBar loadingItemProgressBar = (ProgressBar) ViewFinder.findChildView(rootView, id);
      if (loadingItemProgressBar == null) {
        break missingId;
      }

      id = R.id.sales_items_recycler_view;
      RecyclerView salesItemsRecyclerView = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (salesItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the toolbar's nested binding is kept, not the raw view.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      // Reached only when all eleven lookups return non-null; the arguments follow the same
      // alphabetical order as the lookups.
      return new FragmentHistorySalesBinding((ConstraintLayout) rootView, activeFilterTextView,
          clearFilterImageView, container, binding_emptyList, exportToFileButton, fileProgressBar,
          filterGroup, filterSalesFAB, filterValue, loadingItemProgressBar, salesItemsRecyclerView,
          binding_toolbar);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
