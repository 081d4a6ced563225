/*
 * Gives typed access to the views of the fragment_recorded_sale layout, among them currency tabs,
 * a report list, sale and tax total text views and two divider lines. Callers get an instance
 * through the inflate overloads, which build the view tree and call bind, or through bind directly
 * on an existing root. bind looks each required child up by id, turns the included empty_list and
 * toolbar views into their own bindings and passes all of them to the private constructor. A
 * missing view makes bind throw a NullPointerException with that view's id name instead of
 * returning a partly filled binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentRecordedSaleBinding implements ViewBinding {
  /**
   * Same object as container; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TabLayout currencyTabs;

  @NonNull
  public final ViewEmptyListBinding emptyList;

  @NonNull
  public final MaterialButton exportToFileButton;

  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final NestedScrollView layout;

  /**
   * Kept as a plain View: bind does no cast for the two divider lines, so any view type with that
   * id is accepted.
   */
  @NonNull
  public final View lineDividerThird;

  @NonNull
  public final View lineDividerTwo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rangeReportRecyclerView;

  @NonNull
  public final TextView recordedSale;

  @NonNull
  public final TextView recordedSaleTextView;

  @NonNull
  public final TextView taxTotal;

  @NonNull
  public final TextView taxTotalTextView;

  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  /**
   * Only bind calls this; it stores each reference as given.
   */
  private FragmentRecordedSaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TabLayout currencyTabs,
      @NonNull ViewEmptyListBinding emptyList, @NonNull MaterialButton exportToFileButton,
      @NonNull ConstraintLayout fileProgressBar, @NonNull NestedScrollView layout,
      @NonNull View lineDividerThird, @NonNull View lineDividerTwo,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rangeReportRecyclerView,
      @NonNull TextView recordedSale, @NonNull TextView recordedSaleTextView,
      @NonNull TextView taxTotal, @NonNull TextView taxTotalTextView,
      @NonNull ViewPrintOutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.currencyTabs = currencyTabs;
    this.emptyList = emptyList;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.layout = layout;
    this.lineDividerThird = lineDividerThird;
    this.lineDividerTwo = lineDividerTwo;
    this.progressBar = progressBar;
    this.rangeReportRecyclerView = rangeReportRecyclerView;
    this.recordedSale = recordedSale;
    this.recordedSaleTextView = recordedSaleTextView;
    this.taxTotal = taxTotal;
    this.taxTotalTextView = taxTotalTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static FragmentRecordedSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the root by hand, so bind gets the
   * layout's root and not the parent; attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentRecordedSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recorded_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks decides which id is reported when several views are absent: the
   * earliest one in this sequence wins, so a missing currencyTabs is named before a missing
   * toolbar.
   */
  @NonNull
  public static FragmentRecordedSaleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Any break exits this labelled block past the return, leaving id set to the view that was not
    // found.
    missingId: {
      // The root itself is the container and is cast before any lookup, so a root of the wrong
      // type throws ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.currencyTabs;
      TabLayout currencyTabs = (TabLayout) ViewFinder.findChildViewById(rootView, id);
      if (currencyTabs == null) {
        break missingId;
      }

      id = R.id.empty_list;
      View emptyList = ViewFinder.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // ViewEmptyListBinding.bind checks the included layout's own children, so a failure inside
      // it can surface before the ids that follow here.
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

      id = R.id.layout;
      NestedScrollView layout = (NestedScrollView) ViewFinder.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lineDividerThird;
      View lineDividerThird = ViewFinder.findChildViewById(rootView, id);
      if (lineDividerThird == null) {
        break missingId;
      }

      id = R.id.lineDividerTwo;
      View lineDividerTwo = ViewFinder.findChildViewById(rootView, id);
      if (lineDividerTwo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rangeReportRecyclerView;
      RecyclerView rangeReportRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (rangeReportRecyclerView == null) {
        break missingId;
      }

      id = R.id.recorded_sale;
      TextView recordedSale = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (recordedSale == null) {
        break missingId;
      }

      id = R.id.recordedSaleTextView;
      TextView recordedSaleTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (recordedSaleTextView == null) {
        break missingId;
      }

      id = R.id.tax_total;
      TextView taxTotal = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxTotal == null) {
        break missingId;
      }

      id = R.id.taxTotalTextView;
      TextView taxTotalTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxTotalTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same pattern as empty_list: the included toolbar is wrapped in its own binding, which is
      // what the toolbar field holds.
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      return new FragmentRecordedSaleBinding((ConstraintLayout) rootView, container, currencyTabs,
          binding_emptyList, exportToFileButton, fileProgressBar, layout, lineDividerThird,
          lineDividerTwo, progressBar, rangeReportRecyclerView, recordedSale, recordedSaleTextView,
          taxTotal, taxTotalTextView, binding_toolbar);
    }
    // Runs only after a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
