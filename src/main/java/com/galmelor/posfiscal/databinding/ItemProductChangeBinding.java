/*
 * Holds typed references to the parts of one item_product_change layout: six children found by id,
 * plus the root itself, which is exposed again as container. Both inflate overloads end in bind,
 * which runs the lookups in a fixed order and returns a holder only when none is null. Otherwise
 * it throws a NullPointerException naming the first missing id.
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

public final class ItemProductChangeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView changeDate;

  public final TextView changeType;

  /**
   * Same object as rootView, so getRoot() and container always return one instance.
   */
  public final ConstraintLayout container;

  public final LinearLayout itemDescLinearLayout;

  public final TextView productChangeFrom;

  public final TextView productChangeTo;

  /**
   * Typed as plain View, so any widget carrying the separator id satisfies bind without a cast.
   */
  public final View separator;

  private ItemProductChangeBinding(ConstraintLayout rootView,
      TextView changeDate, TextView changeType,
      ConstraintLayout container, LinearLayout itemDescLinearLayout,
      TextView productChangeFrom, TextView productChangeTo,
      View separator) {
    this.rootView = rootView;
    this.changeDate = changeDate;
    this.changeType = changeType;
    this.container = container;
    this.itemDescLinearLayout = itemDescLinearLayout;
    this.productChangeFrom = productChangeFrom;
    this.productChangeTo = productChangeTo;
    this.separator = separator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemProductChangeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemProductChangeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root rather than parent; when attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.item_product_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemProductChangeBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.changeDate;
      TextView changeDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.changeDate);
      if (changeDate == null) {
        break missingId;
      }

      id = R.id.changeType;
      TextView changeType = (TextView) ViewBindings.findChildViewById(rootView, R.id.changeType);
      if (changeType == null) {
        break missingId;
      }

      // There is no lookup here, because the root doubles as container, so this step never reaches
      // the throw and leaves id unchanged. The cast does run here, before the remaining lookups,
      // so a root that is not a ConstraintLayout fails at this point with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.itemDescLinearLayout;
      LinearLayout itemDescLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.itemDescLinearLayout);
      if (itemDescLinearLayout == null) {
        break missingId;
      }

      id = R.id.productChangeFrom;
      TextView productChangeFrom = (TextView) ViewBindings.findChildViewById(rootView, R.id.productChangeFrom);
      if (productChangeFrom == null) {
        break missingId;
      }

      id = R.id.productChangeTo;
      TextView productChangeTo = (TextView) ViewBindings.findChildViewById(rootView, R.id.productChangeTo);
      if (productChangeTo == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      return new ItemProductChangeBinding((ConstraintLayout) rootView, changeDate, changeType,
          container, itemDescLinearLayout, productChangeFrom, productChangeTo, separator);
    }
    // Reached only through a break; for example, if changeDate and changeType exist but
    // itemDescLinearLayout does not, id holds itemDescLinearLayout and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
