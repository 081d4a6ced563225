/*
 * Inflates or wraps the fiscal-report history layout and exposes its filter controls, export
 * button, progress indicators, report list and nested empty-list and toolbar bindings as final
 * fields. Both inflate overloads finish in bind. bind resolves eleven children by id through
 * ViewFinder.findChildView, takes the root itself as container, and passes everything to the
 * private constructor. The first lookup returning null stops the sequence and is rethrown as a
 * NullPointerException naming that id. The screen's toolbar uses ViewToolbarBinding rather than
 * the print-out toolbar type used by the events screens.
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

public final class FragmentHistoryFiscalReportsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind assigns the same object to container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeFilterTextView;

  @NonNull
  public final ImageView clearFilterImageView;

  /**
   * The root itself, not a child: bind casts rootView instead of searching by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewEmptyListBinding emptyList;

  /**
   * bind casts the export_to_file_button view to MaterialButton, so a plain Button there fails
   * with ClassCastException.
   */
  @NonNull
  public final MaterialButton exportToFileButton;

  /**
   * A ConstraintLayout, distinct from the ProgressBar field progressBar, and found under the
   * separate id file_progress_bar.
   */
  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final FloatingActionButton filterFiscalReportsFAB;

  @NonNull
  public final ConstraintLayout filterGroup;

  @NonNull
  public final TextView filterValue;

  @NonNull
  public final RecyclerView fiscalReportsRecyclerView;

  /**
   * A real ProgressBar found under progress_bar, separate from the fileProgressBar layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Built with ViewToolbarBinding.bind, unlike the events screens, which use the print-out toolbar
   * binding.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  private FragmentHistoryFiscalReportsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeFilterTextView, @NonNull ImageView clearFilterImageView,
      @NonNull ConstraintLayout container, @NonNull ViewEmptyListBinding emptyList,
      @NonNull MaterialButton exportToFileButton, @NonNull ConstraintLayout fileProgressBar,
      @NonNull FloatingActionButton filterFiscalReportsFAB, @NonNull ConstraintLayout filterGroup,
      @NonNull TextView filterValue, @NonNull RecyclerView fiscalReportsRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activeFilterTextView = activeFilterTextView;
    this.clearFilterImageView = clearFilterImageView;
    this.container = container;
    this.emptyList = emptyList;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.filterFiscalReportsFAB = filterFiscalReportsFAB;
    this.filterGroup = filterGroup;
    this.filterValue = filterValue;
    this.fiscalReportsRecyclerView = fiscalReportsRecyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryFiscalReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater cannot derive layout parameters for the root, and no
    // attachment happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryFiscalReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply LayoutParams while the add
    // is done explicitly.
    View root = inflater.inflate(R.layout.fragment_history_fiscal_reports, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryFiscalReportsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from anywhere inside jumps to the lines after the block, carrying the id of the
    // failed lookup in id.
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

      // Cast after two lookups, so a missing active_filter or clear_filter view is reported before
      // a root of the wrong class throws ClassCastException.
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

      // Lookups follow alphabetical id order, so this FAB is checked before filter_group. If both
      // are absent, the message names filter_fiscal_reports_f_a_b.
      id = R.id.filter_fiscal_reports_f_a_b;
      FloatingActionButton filterFiscalReportsFAB =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (filterFiscalReportsFAB == null) {
        break missingId;
      }

      id = R.id.filter_group;
      ConstraintLayout filterGroup = (ConstraintLayout) ViewFinder.findChildView(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filter_value;
      TextView filterValue = (TextView) ViewFinder.findChildView(rootView, id);
      if (filterValue == null) {
        break missingId;
      }

      id = R.id.fiscal_reports_recycler_view;
      RecyclerView fiscalReportsRecyclerView =
          (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (fiscalReportsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildView(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the nested binding is kept, not the raw toolbar view.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      // Reached only after all eleven lookups succeed.
      return new FragmentHistoryFiscalReportsBinding((ConstraintLayout) rootView,
          activeFilterTextView, clearFilterImageView, container, binding_emptyList,
          exportToFileButton, fileProgressBar, filterFiscalReportsFAB, filterGroup, filterValue,
          fiscalReportsRecyclerView, progressBar, binding_toolbar);
    }
    // getResourceName expands the numeric id into its full package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
