/*
 * Binds the reports screen: a ScrollView root holding thirteen MaterialButtons and a toolbar
 * wrapped in its own ViewToolbarBinding. Callers either call inflate, which builds the layout
 * detached and adds it to parent only on request, or call bind on an existing view. Both paths end
 * in bind, which resolves every view in a fixed order and returns a holder only when all of them
 * are found. The first missing view stops the lookup and is reported by resource name in a
 * NullPointerException, so a returned holder has every field set.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentReportsBinding {
  /**
   * The root is kept private and is exposed only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton canceledSaleHistoryButton;

  @NonNull
  public final MaterialButton dailyReportButton;

  @NonNull
  public final MaterialButton eventsHistoryButton;

  @NonNull
  public final MaterialButton fiscalReportsButton;

  @NonNull
  public final MaterialButton monthlyReportButton;

  @NonNull
  public final MaterialButton mibeNixPrintoutsButton;

  @NonNull
  public final MaterialButton periodicReportButton;

  @NonNull
  public final MaterialButton productChangesButton;

  @NonNull
  public final MaterialButton recordedSaleButton;

  @NonNull
  public final MaterialButton refundsItemsButton;

  @NonNull
  public final MaterialButton returnableItemsButton;

  @NonNull
  public final MaterialButton saleHistoryButton;

  /**
   * This holds the ViewToolbarBinding built by ViewToolbarBinding.bind on the view found under
   * R.id.toolbar, not the raw View.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  @NonNull
  public final MaterialButton totalReportButton;

  /**
   * With no parent, the layout inflates without layout params from a parent, and nothing is
   * attached.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree always inflates detached and is added afterwards. Passing true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The constructor is private, so instances come only from bind, which checks every argument for
   * null first.
   */
  private FragmentReportsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton canceledSaleHistoryButton,
      @NonNull MaterialButton dailyReportButton, @NonNull MaterialButton eventsHistoryButton,
      @NonNull MaterialButton fiscalReportsButton, @NonNull MaterialButton monthlyReportButton,
      @NonNull MaterialButton mibeNixPrintoutsButton,
      @NonNull MaterialButton periodicReportButton,
      @NonNull MaterialButton productChangesButton, @NonNull MaterialButton recordedSaleButton,
      @NonNull MaterialButton refundsItemsButton,
      @NonNull MaterialButton returnableItemsButton, @NonNull MaterialButton saleHistoryButton,
      @NonNull ViewToolbarBinding toolbar, @NonNull MaterialButton totalReportButton) {
    this.rootView = rootView;
    this.canceledSaleHistoryButton = canceledSaleHistoryButton;
    this.dailyReportButton = dailyReportButton;
    this.eventsHistoryButton = eventsHistoryButton;
    this.fiscalReportsButton = fiscalReportsButton;
    this.monthlyReportButton = monthlyReportButton;
    this.mibeNixPrintoutsButton = mibeNixPrintoutsButton;
    this.periodicReportButton = periodicReportButton;
    this.productChangesButton = productChangesButton;
    this.recordedSaleButton = recordedSaleButton;
    this.refundsItemsButton = refundsItemsButton;
    this.returnableItemsButton = returnableItemsButton;
    this.saleHistoryButton = saleHistoryButton;
    this.toolbar = toolbar;
    this.totalReportButton = totalReportButton;
  }

  @NonNull
  public static FragmentReportsBinding bind(@NonNull View view) {
    int id;
    // This is a labelled block: id is updated before each lookup, so when a lookup yields null,
    // control falls to the break with id naming that view.
    missingId: {
      id = R.id.canceledSaleHistoryButton;
      // The lookups run in this fixed order. Only the first missing view is reported, even if
      // later ones are absent too.
      MaterialButton canceledSaleHistoryButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.canceledSaleHistoryButton);
      if (canceledSaleHistoryButton != null) {
        id = R.id.dailyReportButton;
        MaterialButton dailyReportButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.dailyReportButton);
        if (dailyReportButton != null) {
          id = R.id.eventsHistoryButton;
          MaterialButton eventsHistoryButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.eventsHistoryButton);
          if (eventsHistoryButton != null) {
            id = R.id.fiscalReportsButton;
            MaterialButton fiscalReportsButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.fiscalReportsButton);
            if (fiscalReportsButton != null) {
              id = R.id.monthlyReportButton;
              MaterialButton monthlyReportButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.monthlyReportButton);
              if (monthlyReportButton != null) {
                id = R.id.mibeNixPrintoutsButton;
                MaterialButton mibeNixPrintoutsButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.mibeNixPrintoutsButton);
                if (mibeNixPrintoutsButton != null) {
                  id = R.id.periodicReportButton;
                  MaterialButton periodicReportButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.periodicReportButton);
                  if (periodicReportButton != null) {
                    id = R.id.productChangesButton;
                    MaterialButton productChangesButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.productChangesButton);
                    if (productChangesButton != null) {
                      id = R.id.recordedSaleButton;
                      MaterialButton recordedSaleButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.recordedSaleButton);
                      if (recordedSaleButton != null) {
                        id = R.id.refundsItemsButton;
                        MaterialButton refundsItemsButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.refundsItemsButton);
                        if (refundsItemsButton != null) {
                          id = R.id.returnableItemsButton;
                          MaterialButton returnableItemsButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.returnableItemsButton);
                          if (returnableItemsButton != null) {
                            id = R.id.saleHistoryButton;
                            MaterialButton saleHistoryButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.saleHistoryButton);
                            if (saleHistoryButton != null) {
                              id = R.id.toolbar;
                              // The toolbar is looked up as a plain View and then wrapped. Any
                              // exception from ViewToolbarBinding.bind propagates from here,
                              // before totalReportButton is checked.
                              View toolbar = ViewFinder.findChildViewById(view, R.id.toolbar);
                              if (toolbar != null) {
                                ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);
                                id = R.id.totalReportButton;
                                MaterialButton totalReportButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.totalReportButton);
                                if (totalReportButton != null) {
                                  // The root cast requires the layout's top view to be a
                                  // ScrollView. The arguments must follow the private
                                  // constructor's parameter order.
                                  return new FragmentReportsBinding((ScrollView) view,
                                      canceledSaleHistoryButton, dailyReportButton, eventsHistoryButton,
                                      fiscalReportsButton, monthlyReportButton, mibeNixPrintoutsButton,
                                      periodicReportButton, productChangesButton, recordedSaleButton,
                                      refundsItemsButton, returnableItemsButton, saleHistoryButton,
                                      binding_toolbar, totalReportButton);
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // This is reached only when some lookup returned null.
      break missingId;
    }
    // getResourceName turns the int id into a readable name for the message; for an unknown id it
    // throws Resources.NotFoundException instead.
    String missingId = view.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that want to handle an
    // incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
