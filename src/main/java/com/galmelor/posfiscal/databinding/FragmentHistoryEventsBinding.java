/*
 * Inflates or wraps the history-events screen layout and exposes its widgets as final fields, so
 * callers do not have to repeat id lookups. Both inflate overloads end in bind. bind finds each
 * required child through ViewFinder.findChildView, wraps the nested empty-list and toolbar views
 * in their own binding objects, and hands everything to the private constructor. A null lookup
 * stops the sequence and becomes a NullPointerException that names the id that was not found. A
 * view of an unexpected class fails its cast with ClassCastException instead.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentHistoryEventsBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, as the ViewBinding interface requires. bind stores the
   * same object in container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeFilterTextView;

  @NonNull
  public final ImageView clearFilterImageView;

  /**
   * Not found by id: bind stores the root view itself here, so container and getRoot() return the
   * same instance.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds the binding built from the empty_list view rather than the raw view, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final ViewEmptyListBinding emptyList;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final MaterialButton exportToFileButton;

  /**
   * Typed as a ConstraintLayout, so bind casts the file_progress_bar view to that class and a
   * different class there throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final FloatingActionButton filterEventsFAB;

  @NonNull
  public final ConstraintLayout filterGroup;

  @NonNull
  public final TextView filterValue;

  /**
   * Binding for the print-out toolbar layout. The details screen uses the same type, while the
   * fiscal-report and sales screens use ViewToolbarBinding.
   */
  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  private FragmentHistoryEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeFilterTextView, @NonNull ImageView clearFilterImageView,
      @NonNull ConstraintLayout container, @NonNull ViewEmptyListBinding emptyList,
      @NonNull RecyclerView eventsRecyclerView, @NonNull MaterialButton exportToFileButton,
      @NonNull ConstraintLayout fileProgressBar, @NonNull FloatingActionButton filterEventsFAB,
      @NonNull ConstraintLayout filterGroup, @NonNull TextView filterValue,
      @NonNull ViewPrintOutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activeFilterTextView = activeFilterTextView;
    this.clearFilterImageView = clearFilterImageView;
    this.container = container;
    this.emptyList = emptyList;
    this.eventsRecyclerView = eventsRecyclerView;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.filterEventsFAB = filterEventsFAB;
    this.filterGroup = filterGroup;
    this.filterValue = filterValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent to build layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so a non-null parent still supplies LayoutParams
    // while the add happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_history_events, parent, false);
    // A true flag needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryEventsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labeled block: any break skips the return and falls to the error path, where id still holds
    // the id of the lookup that failed.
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

      // The root is cast here, after two lookups, so a missing active_filter or clear_filter view
      // is reported before a root that is not a ConstraintLayout raises ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.empty_list;
      View emptyList = ViewFinder.findChildView(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind, and only the resulting binding is
      // kept.
      ViewEmptyListBinding binding_emptyList = ViewEmptyListBinding.bind(emptyList);

      id = R.id.events_recycler_view;
      RecyclerView eventsRecyclerView = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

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

      id = R.id.filter_events_f_a_b;
      FloatingActionButton filterEventsFAB =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (filterEventsFAB == null) {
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

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      // Reached only when all ten lookups return non-null.
      return new FragmentHistoryEventsBinding((ConstraintLayout) rootView, activeFilterTextView,
          clearFilterImageView, container, binding_emptyList, eventsRecyclerView,
          exportToFileButton, fileProgressBar, filterEventsFAB, filterGroup, filterValue,
          binding_toolbar);
    }
    // Lookups stop at the first null, so if both filter_group and toolbar are absent, only
    // filter_group is named. getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
