/*
 * Holds typed references to the parts of one item_refund layout: nine children found by id, plus
 * the root, which is also exposed as container. Both inflate overloads build the tree and pass its
 * root to bind. bind checks the children in a fixed order and returns an immutable holder only
 * when none is null, otherwise throwing a NullPointerException that names the first missing id.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import androidx.viewbinding.ViewBindings;

public final class ItemRefundBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView cashier;

  /**
   * Not looked up: it is the same object as rootView, so getRoot() and container return one
   * instance.
   */
  public final ConstraintLayout container;

  public final LinearLayout itemDescLinearLayout;

  public final TextView itemName;

  public final TextView price;

  public final TextView purchaseDate;

  public final TextView receiptNo;

  public final TextView refundDate;

  /**
   * Typed as plain View, so bind accepts any widget under the separator id.
   */
  public final View separator;

  public final TextView tax;

  private ItemRefundBinding(ConstraintLayout rootView, TextView cashier,
      ConstraintLayout container, LinearLayout itemDescLinearLayout,
      TextView itemName, TextView price, TextView purchaseDate,
      TextView receiptNo, TextView refundDate, View separator,
      TextView tax) {
    this.rootView = rootView;
    this.cashier = cashier;
    this.container = container;
    this.itemDescLinearLayout = itemDescLinearLayout;
    this.itemName = itemName;
    this.price = price;
    this.purchaseDate = purchaseDate;
    this.receiptNo = receiptNo;
    this.refundDate = refundDate;
    this.separator = separator;
    this.tax = tax;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemRefundBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; inflation itself never attaches, so the
   * view handed to bind is always the item root.
   */
  public static ItemRefundBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRefundBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cashier;
      TextView cashier = (TextView) ViewBindings.findChildViewById(rootView, R.id.cashier);
      if (cashier == null) {
        break missingId;
      }

      // Assigned from the root without a lookup, so it cannot reach the throw, and id stays
      // R.id.cashier. The cast runs here, ahead of the other eight lookups, so a root that is not
      // a ConstraintLayout fails now with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.itemDescLinearLayout;
      LinearLayout itemDescLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.itemDescLinearLayout);
      if (itemDescLinearLayout == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = (TextView) ViewBindings.findChildViewById(rootView, R.id.itemName);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, R.id.price);
      if (price == null) {
        break missingId;
      }

      id = R.id.purchaseDate;
      TextView purchaseDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.purchaseDate);
      if (purchaseDate == null) {
        break missingId;
      }

      id = R.id.receiptNo;
      TextView receiptNo = (TextView) ViewBindings.findChildViewById(rootView, R.id.receiptNo);
      if (receiptNo == null) {
        break missingId;
      }

      id = R.id.refundDate;
      TextView refundDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.refundDate);
      if (refundDate == null) {
        break missingId;
      }

      id = R.id.separator;
      // No cast, unlike the other lookups; only a null result can stop binding at this step.
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = (TextView) ViewBindings.findChildViewById(rootView, R.id.tax);
      if (tax == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, since several neighbours share
      // the TextView type and a swap would compile but wire the wrong views.
      return new ItemRefundBinding((ConstraintLayout) rootView, cashier, container,
          itemDescLinearLayout, itemName, price, purchaseDate, receiptNo, refundDate, separator,
          tax);
    }
    // id names the first null lookup in order, e.g. "com.galmelor.posfiscal:id/receiptNo" when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, the exception passes through bind and inflate without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
