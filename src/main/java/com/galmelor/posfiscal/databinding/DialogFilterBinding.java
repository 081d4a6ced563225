/*
 * Holds typed references to the filter dialog's views under a ConstraintLayout root. These are
 * text views, spinners each paired with a RelativeLayout, from and until texts, an image view, a
 * document search view and two buttons. inflate builds the layout and passes its root to bind.
 * bind resolves every view by id in a fixed order and either builds the binding or throws, naming
 * the first id it did not find. All fields are final, so the set of views is fixed once bind
 * returns.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.utils.custom_view.CustomDocumentSearchView;

import views.ViewFinder;

public final class DialogFilterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionTypeDescTextView;

  @NonNull
  public final Spinner actionTypeSpinner;

  @NonNull
  public final RelativeLayout actionTypeSpinnerLayout;

  @NonNull
  public final TextView cashierDescTextView;

  @NonNull
  public final Spinner cashierSpinner;

  @NonNull
  public final RelativeLayout cashierSpinnerLayout;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final TextView eventTypeDescTextView;

  @NonNull
  public final Spinner eventTypeSpinner;

  @NonNull
  public final RelativeLayout eventTypeSpinnerLayout;

  @NonNull
  public final MaterialButton filterButton;

  @NonNull
  public final Spinner filterPaymentSpinner;

  @NonNull
  public final RelativeLayout filterPaymentSpinnerLayout;

  @NonNull
  public final Spinner filterTaxSpinner;

  @NonNull
  public final RelativeLayout filterTaxSpinnerLayout;

  @NonNull
  public final TextView fromDescTextView;

  @NonNull
  public final TextView fromTextView;

  @NonNull
  public final ImageView openCalendarImageView;

  @NonNull
  public final TextView paymentDescTextView;

  /**
   * The one custom view type here; bind casts whatever sits at its id to CustomDocumentSearchView,
   * so a view of another class fails with ClassCastException.
   */
  @NonNull
  public final CustomDocumentSearchView search;

  @NonNull
  public final TextView taxDescTextView;

  @NonNull
  public final TextView timeSlotDescTextView;

  @NonNull
  public final TextView untilDescTextView;

  @NonNull
  public final TextView untilTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments
   * follow the field declaration order.
   */
  private DialogFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionTypeDescTextView, @NonNull Spinner actionTypeSpinner,
      @NonNull RelativeLayout actionTypeSpinnerLayout, @NonNull TextView cashierDescTextView,
      @NonNull Spinner cashierSpinner, @NonNull RelativeLayout cashierSpinnerLayout,
      @NonNull MaterialButton clearButton, @NonNull TextView eventTypeDescTextView,
      @NonNull Spinner eventTypeSpinner, @NonNull RelativeLayout eventTypeSpinnerLayout,
      @NonNull MaterialButton filterButton, @NonNull Spinner filterPaymentSpinner,
      @NonNull RelativeLayout filterPaymentSpinnerLayout, @NonNull Spinner filterTaxSpinner,
      @NonNull RelativeLayout filterTaxSpinnerLayout, @NonNull TextView fromDescTextView,
      @NonNull TextView fromTextView, @NonNull ImageView openCalendarImageView,
      @NonNull TextView paymentDescTextView, @NonNull CustomDocumentSearchView search,
      @NonNull TextView taxDescTextView, @NonNull TextView timeSlotDescTextView,
      @NonNull TextView untilDescTextView, @NonNull TextView untilTextView) {
    this.rootView = rootView;
    this.actionTypeDescTextView = actionTypeDescTextView;
    this.actionTypeSpinner = actionTypeSpinner;
    this.actionTypeSpinnerLayout = actionTypeSpinnerLayout;
    this.cashierDescTextView = cashierDescTextView;
    this.cashierSpinner = cashierSpinner;
    this.cashierSpinnerLayout = cashierSpinnerLayout;
    this.clearButton = clearButton;
    this.eventTypeDescTextView = eventTypeDescTextView;
    this.eventTypeSpinner = eventTypeSpinner;
    this.eventTypeSpinnerLayout = eventTypeSpinnerLayout;
    this.filterButton = filterButton;
    this.filterPaymentSpinner = filterPaymentSpinner;
    this.filterPaymentSpinnerLayout = filterPaymentSpinnerLayout;
    this.filterTaxSpinner = filterTaxSpinner;
    this.filterTaxSpinnerLayout = filterTaxSpinnerLayout;
    this.fromDescTextView = fromDescTextView;
    this.fromTextView = fromTextView;
    this.openCalendarImageView = openCalendarImageView;
    this.paymentDescTextView = paymentDescTextView;
    this.search = search;
    this.taxDescTextView = taxDescTextView;
    this.timeSlotDescTextView = timeSlotDescTextView;
    this.untilDescTextView = untilDescTextView;
    this.untilTextView = untilTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout params without attaching; attachToParent
    // then adds the root itself, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the exception below, with id still
    // holding the value set just before that lookup.
    missingId: {
      // Lookups run in field declaration order, so when several views are absent the exception
      // names the earliest one in this sequence.
      id = 2131296435;
      TextView actionTypeDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (actionTypeDescTextView == null) {
        break missingId;
      }

      // The ids are not ascending; the order follows the field list, so reordering lookups changes
      // which missing view gets reported first.
      id = 2131296433;
      Spinner actionTypeSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
      if (actionTypeSpinner == null) {
        break missingId;
      }

      id = 2131296434;
      RelativeLayout actionTypeSpinnerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (actionTypeSpinnerLayout == null) {
        break missingId;
      }

      id = 2131296579;
      TextView cashierDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cashierDescTextView == null) {
        break missingId;
      }

      id = 2131296574;
      Spinner cashierSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
      if (cashierSpinner == null) {
        break missingId;
      }

      id = 2131296575;
      RelativeLayout cashierSpinnerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (cashierSpinnerLayout == null) {
        break missingId;
      }

      id = 2131296626;
      MaterialButton clearButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = 2131296893;
      TextView eventTypeDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (eventTypeDescTextView == null) {
        break missingId;
      }

      id = 2131296890;
      Spinner eventTypeSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
      if (eventTypeSpinner == null) {
        break missingId;
      }

      id = 2131296891;
      RelativeLayout eventTypeSpinnerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (eventTypeSpinnerLayout == null) {
        break missingId;
      }

      id = 2131296924;
      MaterialButton filterButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      // The payment and tax text views are looked up later, at their place in field order, not
      // next to these spinners.
      id = 2131296928;
      Spinner filterPaymentSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
      if (filterPaymentSpinner == null) {
        break missingId;
      }

      id = 2131296929;
      RelativeLayout filterPaymentSpinnerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (filterPaymentSpinnerLayout == null) {
        break missingId;
      }

      id = 2131296935;
      Spinner filterTaxSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
      if (filterTaxSpinner == null) {
        break missingId;
      }

      id = 2131296936;
      RelativeLayout filterTaxSpinnerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (filterTaxSpinnerLayout == null) {
        break missingId;
      }

      // bind only finds views; it sets no text, listeners or adapters, so each view starts in the
      // state the layout gives it.
      id = 2131296977;
      TextView fromDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fromDescTextView == null) {
        break missingId;
      }

      id = 2131296978;
      TextView fromTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fromTextView == null) {
        break missingId;
      }

      id = 2131297246;
      ImageView openCalendarImageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (openCalendarImageView == null) {
        break missingId;
      }

      id = 2131297301;
      TextView paymentDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (paymentDescTextView == null) {
        break missingId;
      }

      // A null result and a view of the wrong class fail differently: the first breaks out to the
      // exception below, and the second throws ClassCastException at this cast.
      id = 2131297487;
      CustomDocumentSearchView search = (CustomDocumentSearchView) ViewFinder.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = 2131297614;
      TextView taxDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxDescTextView == null) {
        break missingId;
      }

      id = 2131297669;
      TextView timeSlotDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (timeSlotDescTextView == null) {
        break missingId;
      }

      id = 2131297716;
      TextView untilDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (untilDescTextView == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty-four views were found.
      id = 2131297715;
      TextView untilTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (untilTextView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a missing view is reported before
      // a wrong root type would be.
      return new DialogFilterBinding((ConstraintLayout) rootView, actionTypeDescTextView,
          actionTypeSpinner, actionTypeSpinnerLayout, cashierDescTextView, cashierSpinner,
          cashierSpinnerLayout, clearButton, eventTypeDescTextView, eventTypeSpinner,
          eventTypeSpinnerLayout, filterButton, filterPaymentSpinner, filterPaymentSpinnerLayout,
          filterTaxSpinner, filterTaxSpinnerLayout, fromDescTextView, fromTextView,
          openCalendarImageView, paymentDescTextView, search, taxDescTextView, timeSlotDescTextView,
          untilDescTextView, untilTextView);
    }
    // Reached only through a break; getResourceName turns the stored id into a name, and the
    // NullPointerException carries it as the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
