/*
 * Gives typed access to the views of the fragment_product_change_history layout. The inflate
 * overloads build the view tree and pass its root to bind, which finds each required child by id,
 * wraps the included empty_list and toolbar views in their own binding classes and hands
 * everything to the private constructor. If a required view is absent, bind throws a
 * NullPointerException naming its id, so a returned instance has every field filled. The root is
 * exposed both through getRoot and as container.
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

public final class FragmentProductChangeHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind sets it from the same view it stores in container.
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
   * Binding for the included empty_list view, made by ViewEmptyListBinding.bind; the toolbar field
   * below is wrapped the same way.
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
  public final FloatingActionButton filterProductChangeFAB;

  @NonNull
  public final TextView filterValue;

  @NonNull
  public final ProgressBar loadingItemProgressBar;

  @NonNull
  public final RecyclerView productHistoryList;

  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentProductChangeHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeFilterTextView, @NonNull ImageView clearFilterImageView,
      @NonNull ConstraintLayout container, @NonNull ViewEmptyListBinding emptyList,
      @NonNull MaterialButton exportToFileButton, @NonNull ConstraintLayout fileProgressBar,
      @NonNull ConstraintLayout filterGroup,
      @NonNull FloatingActionButton filterProductChangeFAB, @NonNull TextView filterValue,
      @NonNull ProgressBar loadingItemProgressBar, @NonNull RecyclerView productHistoryList,
      @NonNull ViewPrintOutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activeFilterTextView = activeFilterTextView;
    this.clearFilterImageView = clearFilterImageView;
    this.container = container;
    this.emptyList = emptyList;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.filterGroup = filterGroup;
    this.filterProductChangeFAB = filterProductChangeFAB;
    this.filterValue = filterValue;
    this.loadingItemProgressBar = loadingItemProgressBar;
    this.productHistoryList = productHistoryList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentProductChangeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added with
   * parent.addView; a null parent there throws NullPointerException.
   */
  @NonNull
  public static FragmentProductChangeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root, which bind
    // needs; parent is still passed so the inflater can make layout params for that root.
    View root = inflater.inflate(R.layout.fragment_product_change_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks children up in a fixed order and reports only the first one missing; for example, with
   * filter_value and toolbar both absent, the message names filter_value, since it is checked
   * earlier.
   */
  @NonNull
  public static FragmentProductChangeHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each break leaves this block and skips the return, landing on the error code with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.active_filter_text_view;
      TextView activeFilterTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (activeFilterTextView == null) {
        break missingId;
      }

      id = R.id.clear_filter_image_view;
      ImageView clearFilterImageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (clearFilterImageView == null) {
        break missingId;
      }

      // No lookup for container: it is the root itself, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.empty_list;
      View emptyList = ViewFinder.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and can throw for one of them
      // before the later ids here are checked.
      ViewEmptyListBinding binding_emptyList = ViewEmptyListBinding.bind(emptyList);

      id = R.id.export_to_file_button;
      MaterialButton exportToFileButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (exportToFileButton == null) {
        break missingId;
      }

      id = R.id.file_progress_bar;
      ConstraintLayout fileProgressBar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      id = R.id.filter_group;
      ConstraintLayout filterGroup = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filter_product_change_f_a_b;
      FloatingActionButton filterProductChangeFAB = (FloatingActionButton) ViewFinder.findChildViewById(rootView, id);
      if (filterProductChangeFAB == null) {
        break missingId;
      }

      id = R.id.filter_value;
      TextView filterValue = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (filterValue == null) {
        break missingId;
      }

      id = R.id.loadingItemProgressBar;
      ProgressBar loadingItemProgressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (loadingItemProgressBar == null) {
        break missingId;
      }

      id = R.id.product_history_list;
      RecyclerView productHistoryList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (productHistoryList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      return new FragmentProductChangeHistoryBinding((ConstraintLayout) rootView,
          activeFilterTextView, clearFilterImageView, container, binding_emptyList,
          exportToFileButton, fileProgressBar, filterGroup, filterProductChangeFAB, filterValue,
          loadingItemProgressBar, productHistoryList, binding_toolbar);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
