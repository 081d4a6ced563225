/*
 * Holds typed references to the child views of one item_product layout so callers can fill them
 * without repeated id lookups. Both inflate overloads create the view tree and pass its root to
 * bind, which callers may also call directly on a view inflated elsewhere. bind looks up nineteen
 * children by id in a fixed order and builds the instance only when every one is found. The first
 * absent view ends the search with a NullPointerException naming its id. Once built, the
 * references are final and the class never queries the view tree again.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import androidx.viewbinding.ViewBindings;

public final class ItemProductBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; bind fills it by casting the view it was given, so
   * it is the exact object passed in.
   */
  private final ConstraintLayout rootView;

  public final TextView cashierNameTextView;

  /**
   * A ConstraintLayout Group is itself a View whose visibility is applied to every view it
   * references, so hiding it hides that whole set in one call.
   */
  public final Group detailsGroup;

  public final TextView discountDesTextView;

  /**
   * A second Group, separate from detailsGroup, so the two sets of referenced views can be shown
   * or hidden independently.
   */
  public final Group discountGroup;

  public final LinearLayout discountPriceContainer;

  public final TextView discountTextView;

  public final TextView grossDesTextView;

  public final LinearLayout grossPriceContainer;

  public final TextView grossTextView;

  public final TextView itemProductNameTextView;

  public final TextView netDescTextView;

  public final LinearLayout netPriceContainer;

  public final TextView netTextView;

  public final TextView ptuDescTextView;

  public final LinearLayout ptuPriceContainer;

  public final TextView ptuTextView;

  public final ImageView recyclingIcon;

  public final TextView refundDateTextView;

  public final TextView refundHourTextView;

  /**
   * Private, so instances come only from bind, which passes only child views it has already
   * checked against null; the constructor stores them and checks nothing itself.
   */
  private ItemProductBinding(ConstraintLayout rootView, TextView cashierNameTextView,
      Group detailsGroup, TextView discountDesTextView,
      Group discountGroup, LinearLayout discountPriceContainer,
      TextView discountTextView, TextView grossDesTextView,
      LinearLayout grossPriceContainer, TextView grossTextView,
      TextView itemProductNameTextView, TextView netDescTextView,
      LinearLayout netPriceContainer, TextView netTextView,
      TextView ptuDescTextView, LinearLayout ptuPriceContainer,
      TextView ptuTextView, ImageView recyclingIcon,
      TextView refundDateTextView, TextView refundHourTextView) {
    this.rootView = rootView;
    this.cashierNameTextView = cashierNameTextView;
    this.detailsGroup = detailsGroup;
    this.discountDesTextView = discountDesTextView;
    this.discountGroup = discountGroup;
    this.discountPriceContainer = discountPriceContainer;
    this.discountTextView = discountTextView;
    this.grossDesTextView = grossDesTextView;
    this.grossPriceContainer = grossPriceContainer;
    this.grossTextView = grossTextView;
    this.itemProductNameTextView = itemProductNameTextView;
    this.netDescTextView = netDescTextView;
    this.netPriceContainer = netPriceContainer;
    this.netTextView = netTextView;
    this.ptuDescTextView = ptuDescTextView;
    this.ptuPriceContainer = ptuPriceContainer;
    this.ptuTextView = ptuTextView;
    this.recyclingIcon = recyclingIcon;
    this.refundDateTextView = refundDateTextView;
    this.refundHourTextView = refundHourTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemProductBinding inflate(LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes get no LayoutParams from a container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since it is dereferenced to add the
   * view; with attachToParent false it may be null.
   */
  public static ItemProductBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the item root itself instead of parent, which is
    // what bind needs, while a non-null parent still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      // Attaching by hand afterwards honours attachToParent without changing which view reaches
      // bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the root of an item_product hierarchy. Each lookup that yields null
   * breaks out of the labeled block, skipping the return and landing on the throw, so only the
   * first missing id in declaration order is reported.
   */
  public static ItemProductBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cashierNameTextView;
      // The cast assumes the view under this id is a TextView; a different widget there raises
      // ClassCastException at this line instead of the missing-view exception.
      TextView cashierNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.cashierNameTextView);
      if (cashierNameTextView == null) {
        break missingId;
      }

      id = R.id.detailsGroup;
      Group detailsGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.detailsGroup);
      if (detailsGroup == null) {
        break missingId;
      }

      id = R.id.discountDesTextView;
      TextView discountDesTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.discountDesTextView);
      if (discountDesTextView == null) {
        break missingId;
      }

      id = R.id.discountGroup;
      Group discountGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.discountGroup);
      if (discountGroup == null) {
        break missingId;
      }

      id = R.id.discountPriceContainer;
      LinearLayout discountPriceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.discountPriceContainer);
      if (discountPriceContainer == null) {
        break missingId;
      }

      id = R.id.discountTextView;
      TextView discountTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.discountTextView);
      if (discountTextView == null) {
        break missingId;
      }

      id = R.id.grossDesTextView;
      TextView grossDesTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.grossDesTextView);
      if (grossDesTextView == null) {
        break missingId;
      }

      id = R.id.grossPriceContainer;
      LinearLayout grossPriceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.grossPriceContainer);
      if (grossPriceContainer == null) {
        break missingId;
      }

      id = R.id.grossTextView;
      TextView grossTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.grossTextView);
      if (grossTextView == null) {
        break missingId;
      }

      id = R.id.itemProductNameTextView;
      TextView itemProductNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.itemProductNameTextView);
      if (itemProductNameTextView == null) {
        break missingId;
      }

      id = R.id.netDescTextView;
      TextView netDescTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.netDescTextView);
      if (netDescTextView == null) {
        break missingId;
      }

      id = R.id.netPriceContainer;
      LinearLayout netPriceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.netPriceContainer);
      if (netPriceContainer == null) {
        break missingId;
      }

      id = R.id.netTextView;
      TextView netTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.netTextView);
      if (netTextView == null) {
        break missingId;
      }

      id = R.id.ptuDescTextView;
      TextView ptuDescTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.ptuDescTextView);
      if (ptuDescTextView == null) {
        break missingId;
      }

      id = R.id.ptuPriceContainer;
      LinearLayout ptuPriceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ptuPriceContainer);
      if (ptuPriceContainer == null) {
        break missingId;
      }

      id = R.id.ptuTextView;
      TextView ptuTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.ptuTextView);
      if (ptuTextView == null) {
        break missingId;
      }

      id = R.id.recyclingIcon;
      // Same pattern for an ImageView; a view under recyclingIcon that is not an ImageView fails
      // the cast rather than the null check.
      ImageView recyclingIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.recyclingIcon);
      if (recyclingIcon == null) {
        break missingId;
      }

      id = R.id.refundDateTextView;
      TextView refundDateTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.refundDateTextView);
      if (refundDateTextView == null) {
        break missingId;
      }

      id = R.id.refundHourTextView;
      TextView refundHourTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.refundHourTextView);
      if (refundHourTextView == null) {
        break missingId;
      }

      // The root is cast only after all nineteen lookups succeed, so a root that is not a
      // ConstraintLayout but has every child id fails here with ClassCastException, not with the
      // message below.
      return new ItemProductBinding((ConstraintLayout) rootView, cashierNameTextView, detailsGroup,
          discountDesTextView, discountGroup, discountPriceContainer, discountTextView,
          grossDesTextView, grossPriceContainer, grossTextView, itemProductNameTextView,
          netDescTextView, netPriceContainer, netTextView, ptuDescTextView, ptuPriceContainer,
          ptuTextView, recyclingIcon, refundDateTextView, refundHourTextView);
    }
    // id still holds the value set just before the failed lookup, so the message names that view,
    // e.g. "com.galmelor.posfiscal:id/netTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it; it reaches
    // whoever inflated or bound the item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
