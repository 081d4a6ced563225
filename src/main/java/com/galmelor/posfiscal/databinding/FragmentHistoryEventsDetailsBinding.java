/*
 * Inflates or wraps the event-details layout and exposes thirteen TextViews plus a nested
 * print-out toolbar binding as final fields. Most of the text views come in pairs: a label view
 * whose name ends in Desc, and a value view, for date, hour, details, report number and type. bind
 * looks up each child by id through ViewFinder.findChildView in a fixed order. The first null
 * result ends the sequence with a NullPointerException naming the id that was not found. The
 * screen has no container field, so the root is cast only when the binding is constructed.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentHistoryEventsDetailsBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It holds the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventDateDescTextView;

  @NonNull
  public final TextView eventDateTextView;

  @NonNull
  public final TextView eventDetailsDescTextView;

  @NonNull
  public final TextView eventDetailsTextView;

  @NonNull
  public final TextView eventHourDescTextView;

  @NonNull
  public final TextView eventHourTextView;

  /**
   * Has no Desc partner in this layout, unlike the date, hour, details, report-number and type
   * values.
   */
  @NonNull
  public final TextView eventInfoTextView;

  @NonNull
  public final TextView eventReportNoDescTextView;

  @NonNull
  public final TextView eventReportNoTextView;

  @NonNull
  public final TextView eventTitleTextView;

  @NonNull
  public final TextView eventTypeDescTextView;

  /**
   * A third type-related view alongside the eventTypeDescTextView label and the eventTypeTextView
   * value. bind checks it like the others, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final TextView eventTypeInfoTextView;

  @NonNull
  public final TextView eventTypeTextView;

  /**
   * Print-out toolbar binding, the same type the events list screen uses, built from the view with
   * id toolbar.
   */
  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  private FragmentHistoryEventsDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eventDateDescTextView, @NonNull TextView eventDateTextView,
      @NonNull TextView eventDetailsDescTextView, @NonNull TextView eventDetailsTextView,
      @NonNull TextView eventHourDescTextView, @NonNull TextView eventHourTextView,
      @NonNull TextView eventInfoTextView, @NonNull TextView eventReportNoDescTextView,
      @NonNull TextView eventReportNoTextView, @NonNull TextView eventTitleTextView,
      @NonNull TextView eventTypeDescTextView, @NonNull TextView eventTypeInfoTextView,
      @NonNull TextView eventTypeTextView, @NonNull ViewPrintOutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.eventDateDescTextView = eventDateDescTextView;
    this.eventDateTextView = eventDateTextView;
    this.eventDetailsDescTextView = eventDetailsDescTextView;
    this.eventDetailsTextView = eventDetailsTextView;
    this.eventHourDescTextView = eventHourDescTextView;
    this.eventHourTextView = eventHourTextView;
    this.eventInfoTextView = eventInfoTextView;
    this.eventReportNoDescTextView = eventReportNoDescTextView;
    this.eventReportNoTextView = eventReportNoTextView;
    this.eventTitleTextView = eventTitleTextView;
    this.eventTypeDescTextView = eventTypeDescTextView;
    this.eventTypeInfoTextView = eventTypeInfoTextView;
    this.eventTypeTextView = eventTypeTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryEventsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is inflated without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryEventsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so any parent can generate LayoutParams, and attachment is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_history_events_details, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryEventsDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every break leaves this block with id set to the lookup that just failed, which the code
    // after the block turns into the error message.
    missingId: {
      // Ids are checked in alphabetical order. For example, with both event_hour_text_view and
      // event_title_text_view absent, the exception names event_hour_text_view.
      id = R.id.event_date_desc_text_view;
      TextView eventDateDescTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventDateDescTextView == null) {
        break missingId;
      }

      id = R.id.event_date_text_view;
      TextView eventDateTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventDateTextView == null) {
        break missingId;
      }

      id = R.id.event_details_desc_text_view;
      TextView eventDetailsDescTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventDetailsDescTextView == null) {
        break missingId;
      }

      id = R.id.event_details_text_view;
      TextView eventDetailsTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventDetailsTextView == null) {
        break missingId;
      }

      id = R.id.event_hour_desc_text_view;
      TextView eventHourDescTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventHourDescTextView == null) {
        break missingId;
      }

      id = R.id.event_hour_text_view;
      TextView eventHourTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventHourTextView == null) {
        break missingId;
      }

      id = R.id.event_info_text_view;
      TextView eventInfoTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventInfoTextView == null) {
        break missingId;
      }

      id = R.id.event_report_no_desc_text_view;
      TextView eventReportNoDescTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventReportNoDescTextView == null) {
        break missingId;
      }

      id = R.id.event_report_no_text_view;
      TextView eventReportNoTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventReportNoTextView == null) {
        break missingId;
      }

      id = R.id.event_title_text_view;
      TextView eventTitleTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventTitleTextView == null) {
        break missingId;
      }

      id = R.id.event_type_desc_text_view;
      TextView eventTypeDescTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventTypeDescTextView == null) {
        break missingId;
      }

      id = R.id.event_type_info_text_view;
      TextView eventTypeInfoTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventTypeInfoTextView == null) {
        break missingId;
      }

      id = R.id.event_type_text_view;
      TextView eventTypeTextView = (TextView) ViewFinder.findChildView(rootView, id);
      if (eventTypeTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is bound through ViewPrintOutToolbarBinding.bind, and only its binding is
      // stored.
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      // The root cast happens here, after all fourteen lookups, so a missing child is reported
      // before a root that is not a ConstraintLayout raises ClassCastException.
      return new FragmentHistoryEventsDetailsBinding((ConstraintLayout) rootView,
          eventDateDescTextView, eventDateTextView, eventDetailsDescTextView, eventDetailsTextView,
          eventHourDescTextView, eventHourTextView, eventInfoTextView, eventReportNoDescTextView,
          eventReportNoTextView, eventTitleTextView, eventTypeDescTextView, eventTypeInfoTextView,
          eventTypeTextView, binding_toolbar);
    }
    // Reached only by a break. getResourceName expands the numeric id to its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
