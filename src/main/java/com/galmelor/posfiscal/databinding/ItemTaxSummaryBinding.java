/*
 * Gives typed access to the two text views of the item_tax_summary layout, the tax rate amount and
 * the tax rate sum. bind finds them in that order under the ConstraintLayout root and throws with
 * the resource name of the first missing ID. The inflate overloads create the tree and call bind.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ItemTaxSummaryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView taxRateAmountTextView;

  @NonNull
  public final TextView taxRateSumTextView;

  private ItemTaxSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView taxRateAmountTextView, @NonNull TextView taxRateSumTextView) {
    this.rootView = rootView;
    this.taxRateAmountTextView = taxRateAmountTextView;
    this.taxRateSumTextView = taxRateSumTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflated root is returned. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tax_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxSummaryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tax_rate_amount_text_view;
      TextView taxRateAmountTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxRateAmountTextView == null) {
        break missingId;
      }

      id = R.id.tax_rate_sum_text_view;
      TextView taxRateSumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxRateSumTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException even though both lookups passed.
      return new ItemTaxSummaryBinding((ConstraintLayout) rootView, taxRateAmountTextView,
          taxRateSumTextView);
    }
    // If the amount view is missing, the sum lookup is never tried, and only
    // tax_rate_amount_text_view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
