/*
 * Gives typed access to the views of the item_returnable layout. Either inflate overload builds
 * the tree from that layout and passes its root to bind. bind finds eight child views by ID,
 * reuses the root itself as container, and throws an exception naming the first ID it cannot find.
 * The object only holds references into that one inflated tree and never reassigns them.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ItemReturnableBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionType;

  @NonNull
  public final TextView cashier;

  /**
   * Not a separate child view: bind stores the cast root view here, so container and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView createdDate;

  @NonNull
  public final LinearLayout itemDescLinearLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView price;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tax;

  private ItemReturnableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionType, @NonNull TextView cashier, @NonNull ConstraintLayout container,
      @NonNull TextView createdDate, @NonNull LinearLayout itemDescLinearLayout,
      @NonNull TextView itemName, @NonNull TextView price, @NonNull View separator,
      @NonNull TextView tax) {
    this.rootView = rootView;
    this.actionType = actionType;
    this.cashier = cashier;
    this.container = container;
    this.createdDate = createdDate;
    this.itemDescLinearLayout = itemDescLinearLayout;
    this.itemName = itemName;
    this.price = price;
    this.separator = separator;
    this.tax = tax;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * detached for the caller to add.
   */
  @NonNull
  public static ItemReturnableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReturnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attaching
    // is done by the explicit addView below, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.item_returnable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order (action_type, then cashier, and so on), so when several views are
   * absent only the first in that order is reported. A root that is not a ConstraintLayout makes
   * the casts throw ClassCastException instead.
   */
  @NonNull
  public static ItemReturnableBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_type;
      TextView actionType = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (actionType == null) {
        break missingId;
      }

      id = R.id.cashier;
      TextView cashier = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cashier == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.created_date;
      TextView createdDate = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (createdDate == null) {
        break missingId;
      }

      id = R.id.itemDescLinearLayout;
      LinearLayout itemDescLinearLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (itemDescLinearLayout == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewFinder.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tax == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so no field of the new binding is null.
      return new ItemReturnableBinding((ConstraintLayout) rootView, actionType, cashier, container,
          createdDate, itemDescLinearLayout, itemName, price, separator, tax);
    }
    // The labelled break lands here with id still holding the lookup that failed. For example, a
    // missing cashier view puts the resource name of R.id.cashier in the message rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
