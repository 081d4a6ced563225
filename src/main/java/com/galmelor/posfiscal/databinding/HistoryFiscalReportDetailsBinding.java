/*
 * Inflates the fiscal report details layout, whose root is a ScrollView, and gathers typed
 * references to its text views, dividers, two lists, sign-section views and an included toolbar.
 * The inflate overloads only create the view tree and pass its root to bind. bind looks up every
 * required view by id in field-name order and builds the binding through the private constructor
 * only when all lookups succeed. The first absent view stops binding and raises an exception
 * carrying that view's resource name, so no partly built binding is ever returned.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.utils.custom_view.ExpandableTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Bindings come only from bind, so each public field below refers to a view already confirmed
 * present and never changes afterwards.
 */
public final class HistoryFiscalReportDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a ScrollView rather
   * than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every field here it is final and public. This class never writes text into any view, so
   * what they show comes from the layout or from code holding the binding.
   */
  @NonNull
  public final TextView canceledReceiptsDescTextView;

  @NonNull
  public final TextView canceledReceiptsTextView;

  @NonNull
  public final TextView cashierTextView;

  @NonNull
  public final ImageView documentSignArrow;

  @NonNull
  public final LinearLayout documentSignContent;

  @NonNull
  public final LinearLayout documentSignHeader;

  @NonNull
  public final TextView emergencyDescTextView;

  @NonNull
  public final TextView emergencyTextView;

  @NonNull
  public final TextView eventsDescTextView;

  @NonNull
  public final TextView eventsTextView;

  @NonNull
  public final TextView finishedAtTextView;

  /**
   * bind supplies only the RecyclerView itself, so a layout manager and an adapter must be
   * attached to it before it can show any rows.
   */
  @NonNull
  public final RecyclerView historyFiscalReportRecyclerView;

  /**
   * Found among the ScrollView's descendants, so it is a different object from the root.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * The six divider fields map to snake_case ids such as line_divider_five, so an error about a
   * missing divider shows that id form rather than the field name.
   */
  @NonNull
  public final View lineDividerFive;

  @NonNull
  public final View lineDividerFour;

  @NonNull
  public final View lineDividerOne;

  @NonNull
  public final View lineDividerSix;

  @NonNull
  public final View lineDividerThree;

  @NonNull
  public final View lineDividerTwo;

  @NonNull
  public final TextView mibeNixItemsDescTextView;

  @NonNull
  public final TextView mibeNixItemsTextView;

  @NonNull
  public final TextView productChangeDescTextView;

  @NonNull
  public final TextView productChangeTextView;

  @NonNull
  public final RecyclerView ptuRatesRecyclerView;

  @NonNull
  public final TextView receiptsDescTextView;

  @NonNull
  public final TextView receiptsTextView;

  @NonNull
  public final TextView registrationCurrencyDescTextView;

  @NonNull
  public final TextView registrationCurrencyTextView;

  @NonNull
  public final TextView reportFinishedAtDateTextView;

  @NonNull
  public final TextView reportNoTextView;

  /**
   * reportSignTextView and sha are cast to the custom ExpandableTextView type in bind. Replacing
   * either layout element with a plain TextView would fail at that cast.
   */
  @NonNull
  public final ExpandableTextView reportSignTextView;

  @NonNull
  public final ExpandableTextView sha;

  @NonNull
  public final TextView startSaleAtDateTextView;

  /**
   * Holds a nested binding for the included toolbar layout rather than the raw View, so the
   * toolbar's inner views are reached through this object.
   */
  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  @NonNull
  public final TextView updateDescTextView;

  @NonNull
  public final TextView updateTextView;

  /**
   * Last field and also the last lookup in bind, because fields and lookups both follow name
   * order.
   */
  @NonNull
  public final TextView verify;

  /**
   * Stores each reference unchanged. The argument order must match the call at the end of bind,
   * and many parameters share the TextView type, so a swapped pair would still compile yet point
   * fields at the wrong views.
   */
  private HistoryFiscalReportDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextView canceledReceiptsDescTextView, @NonNull TextView canceledReceiptsTextView,
      @NonNull TextView cashierTextView, @NonNull ImageView documentSignArrow,
      @NonNull LinearLayout documentSignContent, @NonNull LinearLayout documentSignHeader,
      @NonNull TextView emergencyDescTextView, @NonNull TextView emergencyTextView,
      @NonNull TextView eventsDescTextView, @NonNull TextView eventsTextView,
      @NonNull TextView finishedAtTextView,
      @NonNull RecyclerView historyFiscalReportRecyclerView, @NonNull ConstraintLayout layout,
      @NonNull View lineDividerFive, @NonNull View lineDividerFour, @NonNull View lineDividerOne,
      @NonNull View lineDividerSix, @NonNull View lineDividerThree, @NonNull View lineDividerTwo,
      @NonNull TextView mibeNixItemsDescTextView, @NonNull TextView mibeNixItemsTextView,
      @NonNull TextView productChangeDescTextView, @NonNull TextView productChangeTextView,
      @NonNull RecyclerView ptuRatesRecyclerView, @NonNull TextView receiptsDescTextView,
      @NonNull TextView receiptsTextView, @NonNull TextView registrationCurrencyDescTextView,
      @NonNull TextView registrationCurrencyTextView, @NonNull TextView reportFinishedAtDateTextView,
      @NonNull TextView reportNoTextView, @NonNull ExpandableTextView reportSignTextView,
      @NonNull ExpandableTextView sha, @NonNull TextView startSaleAtDateTextView,
      @NonNull ViewPrintOutToolbarBinding toolbar, @NonNull TextView updateDescTextView,
      @NonNull TextView updateTextView, @NonNull TextView verify) {
    this.rootView = rootView;
    this.canceledReceiptsDescTextView = canceledReceiptsDescTextView;
    this.canceledReceiptsTextView = canceledReceiptsTextView;
    this.cashierTextView = cashierTextView;
    this.documentSignArrow = documentSignArrow;
    this.documentSignContent = documentSignContent;
    this.documentSignHeader = documentSignHeader;
    this.emergencyDescTextView = emergencyDescTextView;
    this.emergencyTextView = emergencyTextView;
    this.eventsDescTextView = eventsDescTextView;
    this.eventsTextView = eventsTextView;
    this.finishedAtTextView = finishedAtTextView;
    this.historyFiscalReportRecyclerView = historyFiscalReportRecyclerView;
    this.layout = layout;
    this.lineDividerFive = lineDividerFive;
    this.lineDividerFour = lineDividerFour;
    this.lineDividerOne = lineDividerOne;
    this.lineDividerSix = lineDividerSix;
    this.lineDividerThree = lineDividerThree;
    this.lineDividerTwo = lineDividerTwo;
    this.mibeNixItemsDescTextView = mibeNixItemsDescTextView;
    this.mibeNixItemsTextView = mibeNixItemsTextView;
    this.productChangeDescTextView = productChangeDescTextView;
    this.productChangeTextView = productChangeTextView;
    this.ptuRatesRecyclerView = ptuRatesRecyclerView;
    this.receiptsDescTextView = receiptsDescTextView;
    this.receiptsTextView = receiptsTextView;
    this.registrationCurrencyDescTextView = registrationCurrencyDescTextView;
    this.registrationCurrencyTextView = registrationCurrencyTextView;
    this.reportFinishedAtDateTextView = reportFinishedAtDateTextView;
    this.reportNoTextView = reportNoTextView;
    this.reportSignTextView = reportSignTextView;
    this.sha = sha;
    this.startSaleAtDateTextView = startSaleAtDateTextView;
    this.toolbar = toolbar;
    this.updateDescTextView = updateDescTextView;
    this.updateTextView = updateTextView;
    this.verify = verify;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that was passed to bind.
    return rootView;
  }

  @NonNull
  public static HistoryFiscalReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no layout params from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryFiscalReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a given parent only supplies layout params. The manual addView
    // below does any attaching, so bind still receives the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.history_fiscal_report_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // When requested, the view is already attached at this point, and bind works on it in place.
    return bind(root);
  }

  @NonNull
  public static HistoryFiscalReportDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field-name order, and that order alone decides which view is reported when
      // several are missing.
      id = R.id.canceledReceiptsDescTextView;
      // The cast relies on the layout's element type. A view with this id but another type raises
      // ClassCastException instead of the missing-view error.
      TextView canceledReceiptsDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (canceledReceiptsDescTextView == null) {
        break missingId;
      }

      id = R.id.canceledReceiptsTextView;
      // Each Desc view is checked just before its partner value view, so a pair that is missing
      // entirely reports the Desc id.
      TextView canceledReceiptsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (canceledReceiptsTextView == null) {
        break missingId;
      }

      id = R.id.cashierTextView;
      TextView cashierTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cashierTextView == null) {
        break missingId;
      }

      // The three documentSign views differ in type, one ImageView and two LinearLayouts, and each
      // is cast to match the layout.
      id = R.id.documentSignArrow;
      ImageView documentSignArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (documentSignArrow == null) {
        break missingId;
      }

      id = R.id.documentSignContent;
      LinearLayout documentSignContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentSignContent == null) {
        break missingId;
      }

      id = R.id.documentSignHeader;
      LinearLayout documentSignHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentSignHeader == null) {
        break missingId;
      }

      id = R.id.emergencyDescTextView;
      TextView emergencyDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emergencyDescTextView == null) {
        break missingId;
      }

      id = R.id.emergencyTextView;
      TextView emergencyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emergencyTextView == null) {
        break missingId;
      }

      id = R.id.eventsDescTextView;
      TextView eventsDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventsDescTextView == null) {
        break missingId;
      }

      id = R.id.eventsTextView;
      TextView eventsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventsTextView == null) {
        break missingId;
      }

      id = R.id.finishedAtTextView;
      TextView finishedAtTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finishedAtTextView == null) {
        break missingId;
      }

      // A missing list stops binding just like a missing label; no view in this layout is
      // optional.
      id = R.id.historyFiscalReportRecyclerView;
      RecyclerView historyFiscalReportRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (historyFiscalReportRecyclerView == null) {
        break missingId;
      }

      // findChildViewById searches the root's children and their descendants but never the root
      // itself, so this id must belong to a ConstraintLayout below the ScrollView.
      id = R.id.layout;
      ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // Dividers are checked in the alphabetical order of their field names: five, four, one, six,
      // three, two. If line_divider_one and line_divider_five are both absent, the message names
      // line_divider_five.
      id = R.id.line_divider_five;
      View lineDividerFive = ViewBindings.findChildViewById(rootView, id);
      if (lineDividerFive == null) {
        break missingId;
      }

      id = R.id.line_divider_four;
      View lineDividerFour = ViewBindings.findChildViewById(rootView, id);
      if (lineDividerFour == null) {
        break missingId;
      }

      id = R.id.line_divider_one;
      View lineDividerOne = ViewBindings.findChildViewById(rootView, id);
      if (lineDividerOne == null) {
        break missingId;
      }

      id = R.id.line_divider_six;
      View lineDividerSix = ViewBindings.findChildViewById(rootView, id);
      if (lineDividerSix == null) {
        break missingId;
      }

      id = R.id.line_divider_three;
      View lineDividerThree = ViewBindings.findChildViewById(rootView, id);
      if (lineDividerThree == null) {
        break missingId;
      }

      id = R.id.line_divider_two;
      View lineDividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (lineDividerTwo == null) {
        break missingId;
      }

      id = R.id.mibeNixItemsDescTextView;
      TextView mibeNixItemsDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mibeNixItemsDescTextView == null) {
        break missingId;
      }

      id = R.id.mibeNixItemsTextView;
      TextView mibeNixItemsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mibeNixItemsTextView == null) {
        break missingId;
      }

      id = R.id.productChangeDescTextView;
      TextView productChangeDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productChangeDescTextView == null) {
        break missingId;
      }

      id = R.id.productChangeTextView;
      TextView productChangeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productChangeTextView == null) {
        break missingId;
      }

      // The second list on the screen, bound the same way as the history list and needing its own
      // adapter.
      id = R.id.ptuRatesRecyclerView;
      RecyclerView ptuRatesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ptuRatesRecyclerView == null) {
        break missingId;
      }

      id = R.id.receiptsDescTextView;
      TextView receiptsDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (receiptsDescTextView == null) {
        break missingId;
      }

      id = R.id.receiptsTextView;
      TextView receiptsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (receiptsTextView == null) {
        break missingId;
      }

      id = R.id.registrationCurrencyDescTextView;
      TextView registrationCurrencyDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registrationCurrencyDescTextView == null) {
        break missingId;
      }

      id = R.id.registrationCurrencyTextView;
      TextView registrationCurrencyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registrationCurrencyTextView == null) {
        break missingId;
      }

      id = R.id.reportFinishedAtDateTextView;
      TextView reportFinishedAtDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportFinishedAtDateTextView == null) {
        break missingId;
      }

      id = R.id.reportNoTextView;
      TextView reportNoTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportNoTextView == null) {
        break missingId;
      }

      id = R.id.reportSignTextView;
      ExpandableTextView reportSignTextView = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
      if (reportSignTextView == null) {
        break missingId;
      }

      id = R.id.sha;
      ExpandableTextView sha = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
      if (sha == null) {
        break missingId;
      }

      id = R.id.startSaleAtDateTextView;
      TextView startSaleAtDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startSaleAtDateTextView == null) {
        break missingId;
      }

      // The toolbar is an include, so it is first found as a plain View and then wrapped.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only reached when the include exists; lookups inside it belong to
      // ViewPrintOutToolbarBinding, not to this method.
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      id = R.id.updateDescTextView;
      TextView updateDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateDescTextView == null) {
        break missingId;
      }

      id = R.id.updateTextView;
      TextView updateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateTextView == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view was found.
      id = R.id.verify;
      TextView verify = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ScrollView. Any other root type throws
      // ClassCastException here, after all the child lookups have succeeded.
      return new HistoryFiscalReportDetailsBinding((ScrollView) rootView,
          canceledReceiptsDescTextView, canceledReceiptsTextView, cashierTextView,
          documentSignArrow, documentSignContent, documentSignHeader, emergencyDescTextView,
          emergencyTextView, eventsDescTextView, eventsTextView, finishedAtTextView,
          historyFiscalReportRecyclerView, layout, lineDividerFive, lineDividerFour,
          lineDividerOne, lineDividerSix, lineDividerThree, lineDividerTwo, mibeNixItemsDescTextView,
          mibeNixItemsTextView, productChangeDescTextView, productChangeTextView,
          ptuRatesRecyclerView, receiptsDescTextView, receiptsTextView, registrationCurrencyDescTextView,
          registrationCurrencyTextView, reportFinishedAtDateTextView, reportNoTextView,
          reportSignTextView, sha, startSaleAtDateTextView, binding_toolbar, updateDescTextView,
          updateTextView, verify);
    }
    // getResourceName gives the full package:type/name form of the failed id, so the message
    // identifies the view even though only its number was tracked.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so code catching that type also catches a layout that lacks
    // a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
