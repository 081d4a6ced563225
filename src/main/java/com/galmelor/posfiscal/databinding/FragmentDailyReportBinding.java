/*
 * Binds the daily report screen's layout to typed view references. bind looks up each required
 * view under the root by id and fails with a NullPointerException naming the first one it cannot
 * find; otherwise it passes them all to the private constructor. The nested toolbar is wrapped in
 * its own ViewToolbarBinding rather than kept as a plain view. Both inflate overloads build the
 * tree from R.layout.fragment_daily_report and then call bind, so both paths check the same ids in
 * the same order.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

/**
 * Final, and constructed only through bind, so every instance has passed the full set of lookups.
 */
public final class FragmentDailyReportBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a root of another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView canceledReceiptsDescTextView;

  @NonNull
  public final TextView canceledReceiptsTextView;

  @NonNull
  public final MaterialButton closeReportButton;

  /**
   * bind only finds this list; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView dailyReportRecyclerView;

  @NonNull
  public final TextView emergencyDescTextView;

  @NonNull
  public final TextView emergencyTextView;

  @NonNull
  public final TextView eventsDescTextView;

  @NonNull
  public final TextView eventsTextView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * The five dividers are held as plain View, so a view of any type carrying these ids satisfies
   * bind.
   */
  @NonNull
  public final View lineDividerFive;

  @NonNull
  public final View lineDividerFour;

  @NonNull
  public final View lineDividerOne;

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

  /**
   * Typed ConstraintLayout, so the view with R.id.progressBar in the layout must be one.
   */
  @NonNull
  public final ConstraintLayout progressBar;

  /**
   * Like dailyReportRecyclerView, it is only located here and left unconfigured.
   */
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

  @NonNull
  public final TextView startSaleAtDateTextView;

  /**
   * Not a view but the binding of the included toolbar layout, built in bind from the view with
   * R.id.toolbar.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  @NonNull
  public final TextView updateDescTextView;

  @NonNull
  public final TextView updateTextView;

  private FragmentDailyReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView canceledReceiptsDescTextView, @NonNull TextView canceledReceiptsTextView,
      @NonNull MaterialButton closeReportButton, @NonNull RecyclerView dailyReportRecyclerView,
      @NonNull TextView emergencyDescTextView, @NonNull TextView emergencyTextView,
      @NonNull TextView eventsDescTextView, @NonNull TextView eventsTextView,
      @NonNull ConstraintLayout layout, @NonNull View lineDividerFive,
      @NonNull View lineDividerFour, @NonNull View lineDividerOne, @NonNull View lineDividerThree,
      @NonNull View lineDividerTwo, @NonNull TextView mibeNixItemsDescTextView,
      @NonNull TextView mibeNixItemsTextView, @NonNull TextView productChangeDescTextView,
      @NonNull TextView productChangeTextView, @NonNull ConstraintLayout progressBar,
      @NonNull RecyclerView ptuRatesRecyclerView, @NonNull TextView receiptsDescTextView,
      @NonNull TextView receiptsTextView, @NonNull TextView registrationCurrencyDescTextView,
      @NonNull TextView registrationCurrencyTextView, @NonNull TextView reportFinishedAtDateTextView,
      @NonNull TextView reportNoTextView, @NonNull TextView startSaleAtDateTextView,
      @NonNull ViewToolbarBinding toolbar, @NonNull TextView updateDescTextView,
      @NonNull TextView updateTextView) {
    this.rootView = rootView;
    this.canceledReceiptsDescTextView = canceledReceiptsDescTextView;
    this.canceledReceiptsTextView = canceledReceiptsTextView;
    this.closeReportButton = closeReportButton;
    this.dailyReportRecyclerView = dailyReportRecyclerView;
    this.emergencyDescTextView = emergencyDescTextView;
    this.emergencyTextView = emergencyTextView;
    this.eventsDescTextView = eventsDescTextView;
    this.eventsTextView = eventsTextView;
    this.layout = layout;
    this.lineDividerFive = lineDividerFive;
    this.lineDividerFour = lineDividerFour;
    this.lineDividerOne = lineDividerOne;
    this.lineDividerThree = lineDividerThree;
    this.lineDividerTwo = lineDividerTwo;
    this.mibeNixItemsDescTextView = mibeNixItemsDescTextView;
    this.mibeNixItemsTextView = mibeNixItemsTextView;
    this.productChangeDescTextView = productChangeDescTextView;
    this.productChangeTextView = productChangeTextView;
    this.progressBar = progressBar;
    this.ptuRatesRecyclerView = ptuRatesRecyclerView;
    this.receiptsDescTextView = receiptsDescTextView;
    this.receiptsTextView = receiptsTextView;
    this.registrationCurrencyDescTextView = registrationCurrencyDescTextView;
    this.registrationCurrencyTextView = registrationCurrencyTextView;
    this.reportFinishedAtDateTextView = reportFinishedAtDateTextView;
    this.reportNoTextView = reportNoTextView;
    this.startSaleAtDateTextView = startSaleAtDateTextView;
    this.toolbar = toolbar;
    this.updateDescTextView = updateDescTextView;
    this.updateTextView = updateTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // The same view that was passed to bind, typed as the layout's root class.
    return rootView;
  }

  @NonNull
  public static FragmentDailyReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards. parent is still
    // passed so that the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_daily_report, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation succeeded, but bind still checks every id and throws if the layout lacks one.
    return bind(root);
  }

  @NonNull
  public static FragmentDailyReportBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When the labeled block is left early, it still names
    // the view that was missing.
    int id;
    // Each failed lookup breaks out of this block. Reaching its end means all views were found,
    // and the method returns from inside.
    missingId: {
      // The checking order only affects the error: if several ids are absent, the first one in
      // this sequence is the one reported.
      id = R.id.canceledReceiptsDescTextView;
      // A null result from ViewFinder.findChildViewById is taken as a missing view.
      TextView canceledReceiptsDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (canceledReceiptsDescTextView == null) {
        break missingId;
      }

      id = R.id.canceledReceiptsTextView;
      TextView canceledReceiptsTextView = ViewFinder.findChildViewById(rootView, id);
      if (canceledReceiptsTextView == null) {
        break missingId;
      }

      id = R.id.closeReportButton;
      MaterialButton closeReportButton = ViewFinder.findChildViewById(rootView, id);
      if (closeReportButton == null) {
        break missingId;
      }

      id = R.id.dailyReportRecyclerView;
      RecyclerView dailyReportRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (dailyReportRecyclerView == null) {
        break missingId;
      }

      id = R.id.emergencyDescTextView;
      TextView emergencyDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (emergencyDescTextView == null) {
        break missingId;
      }

      id = R.id.emergencyTextView;
      TextView emergencyTextView = ViewFinder.findChildViewById(rootView, id);
      if (emergencyTextView == null) {
        break missingId;
      }

      id = R.id.eventsDescTextView;
      TextView eventsDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (eventsDescTextView == null) {
        break missingId;
      }

      id = R.id.eventsTextView;
      TextView eventsTextView = ViewFinder.findChildViewById(rootView, id);
      if (eventsTextView == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewFinder.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lineDividerFive;
      View lineDividerFive = ViewFinder.findChildViewById(rootView, id);
      if (lineDividerFive == null) {
        break missingId;
      }

      id = R.id.lineDividerFour;
      View lineDividerFour = ViewFinder.findChildViewById(rootView, id);
      if (lineDividerFour == null) {
        break missingId;
      }

      id = R.id.lineDividerOne;
      View lineDividerOne = ViewFinder.findChildViewById(rootView, id);
      if (lineDividerOne == null) {
        break missingId;
      }

      id = R.id.lineDividerThree;
      View lineDividerThree = ViewFinder.findChildViewById(rootView, id);
      if (lineDividerThree == null) {
        break missingId;
      }

      id = R.id.lineDividerTwo;
      View lineDividerTwo = ViewFinder.findChildViewById(rootView, id);
      if (lineDividerTwo == null) {
        break missingId;
      }

      id = R.id.mibeNixItemsDescTextView;
      TextView mibeNixItemsDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (mibeNixItemsDescTextView == null) {
        break missingId;
      }

      id = R.id.mibeNixItemsTextView;
      TextView mibeNixItemsTextView = ViewFinder.findChildViewById(rootView, id);
      if (mibeNixItemsTextView == null) {
        break missingId;
      }

      id = R.id.productChangeDescTextView;
      TextView productChangeDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (productChangeDescTextView == null) {
        break missingId;
      }

      id = R.id.productChangeTextView;
      TextView productChangeTextView = ViewFinder.findChildViewById(rootView, id);
      if (productChangeTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ptuRatesRecyclerView;
      RecyclerView ptuRatesRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (ptuRatesRecyclerView == null) {
        break missingId;
      }

      id = R.id.receiptsDescTextView;
      TextView receiptsDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (receiptsDescTextView == null) {
        break missingId;
      }

      id = R.id.receiptsTextView;
      TextView receiptsTextView = ViewFinder.findChildViewById(rootView, id);
      if (receiptsTextView == null) {
        break missingId;
      }

      id = R.id.registrationCurrencyDescTextView;
      TextView registrationCurrencyDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (registrationCurrencyDescTextView == null) {
        break missingId;
      }

      id = R.id.registrationCurrencyTextView;
      TextView registrationCurrencyTextView = ViewFinder.findChildViewById(rootView, id);
      if (registrationCurrencyTextView == null) {
        break missingId;
      }

      id = R.id.reportFinishedAtDateTextView;
      TextView reportFinishedAtDateTextView = ViewFinder.findChildViewById(rootView, id);
      if (reportFinishedAtDateTextView == null) {
        break missingId;
      }

      id = R.id.reportNoTextView;
      TextView reportNoTextView = ViewFinder.findChildViewById(rootView, id);
      if (reportNoTextView == null) {
        break missingId;
      }

      id = R.id.startSaleAtDateTextView;
      TextView startSaleAtDateTextView = ViewFinder.findChildViewById(rootView, id);
      if (startSaleAtDateTextView == null) {
        break missingId;
      }

      // The toolbar lookup only needs a View; ViewToolbarBinding.bind resolves the views inside
      // it.
      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If this call throws, the ids checked after it are never reached.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      id = R.id.updateDescTextView;
      TextView updateDescTextView = ViewFinder.findChildViewById(rootView, id);
      if (updateDescTextView == null) {
        break missingId;
      }

      id = R.id.updateTextView;
      TextView updateTextView = ViewFinder.findChildViewById(rootView, id);
      if (updateTextView == null) {
        break missingId;
      }

      // Every lookup passed; rootView is cast to ConstraintLayout here before the instance is
      // built.
      return new FragmentDailyReportBinding((ConstraintLayout) rootView, canceledReceiptsDescTextView,
          canceledReceiptsTextView, closeReportButton, dailyReportRecyclerView,
          emergencyDescTextView, emergencyTextView, eventsDescTextView, eventsTextView, layout,
          lineDividerFive, lineDividerFour, lineDividerOne, lineDividerThree, lineDividerTwo,
          mibeNixItemsDescTextView, mibeNixItemsTextView, productChangeDescTextView,
          productChangeTextView, progressBar, ptuRatesRecyclerView, receiptsDescTextView,
          receiptsTextView, registrationCurrencyDescTextView, registrationCurrencyTextView,
          reportFinishedAtDateTextView, reportNoTextView, startSaleAtDateTextView, binding_toolbar,
          updateDescTextView, updateTextView);
    }
    // Reached only through break. getResourceName turns the id into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time rather than later, on first use
    // of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
