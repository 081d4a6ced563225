/*
 * Binds one row layout that has description, price and discounted-price text views plus an icon,
 * giving callers direct field access instead of id lookups. inflate creates the row and passes its
 * root to bind. bind checks each of the four child ids in turn and builds the binding only when
 * all are present; the first missing id ends in an exception that names it.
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
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import androidx.viewbinding.ViewBindings;

public final class ItemBoughtItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDescTextView;

  /**
   * Required like every view here: bind checks that it exists in the layout, not whether it is
   * visible.
   */
  @NonNull
  public final TextView itemDiscountPriceTextView;

  @NonNull
  public final TextView itemPriceTextView;

  @NonNull
  public final ImageView recyclingIcon;

  private ItemBoughtItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDescTextView, @NonNull TextView itemDiscountPriceTextView,
      @NonNull TextView itemPriceTextView, @NonNull ImageView recyclingIcon) {
    this.rootView = rootView;
    this.itemDescTextView = itemDescTextView;
    this.itemDiscountPriceTextView = itemDiscountPriceTextView;
    this.itemPriceTextView = itemPriceTextView;
    this.recyclingIcon = recyclingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoughtItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoughtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params, because attach is false. This lets the row's
    // root keep the width and height declared in the layout.
    View root = inflater.inflate(R.layout.item_bought_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoughtItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field-name order, so if both price views are missing the message names
      // itemDiscountPriceTextView.
      id = R.id.itemDescTextView;
      TextView itemDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemDescTextView == null) {
        break missingId;
      }

      id = R.id.itemDiscountPriceTextView;
      TextView itemDiscountPriceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemDiscountPriceTextView == null) {
        break missingId;
      }

      id = R.id.itemPriceTextView;
      TextView itemPriceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemPriceTextView == null) {
        break missingId;
      }

      id = R.id.recyclingIcon;
      ImageView recyclingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recyclingIcon == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // changes type.
      return new ItemBoughtItemBinding((ConstraintLayout) rootView, itemDescTextView,
          itemDiscountPriceTextView, itemPriceTextView, recyclingIcon);
    }
    // Resolves the failed numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
