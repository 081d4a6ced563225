/*
 * Holds typed references to the children of one item_product_select layout. bind checks the same
 * nineteen ids that ItemProductBinding checks, plus selectProductCheckBox. Both inflate overloads
 * build the view tree from item_product_select and pass its root to bind, which callers can also
 * call on a view inflated elsewhere. The twenty lookups run in a fixed order; the instance is
 * created only when all succeed, and the first null result becomes a NullPointerException naming
 * that id. Afterwards the object only holds final references and never searches the tree again.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import androidx.viewbinding.ViewBindings;

public final class ItemProductSelectBinding implements ViewBinding {
  /**
   * Private root reached through getRoot; it is the exact view that bind was given, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView cashierNameTextView;

  /**
   * Group views apply their visibility to every view they reference, so detailsGroup and
   * discountGroup each switch a set of views at once.
   */
  public final Group detailsGroup;

  public final TextView discountDesTextView;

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
   * The only field this binding has beyond those of ItemProductBinding; bind requires it just like
   * the others, so a layout without it cannot be bound.
   */
  public final CheckBox selectProductCheckBox;

  /**
   * Reachable only from bind, which supplies child views that each passed a null check; nothing is
   * validated here.
   */
  private ItemProductSelectBinding(ConstraintLayout rootView,
      TextView cashierNameTextView, Group detailsGroup,
      TextView discountDesTextView, Group discountGroup,
      LinearLayout discountPriceContainer, TextView discountTextView,
      TextView grossDesTextView, LinearLayout grossPriceContainer,
      TextView grossTextView, TextView itemProductNameTextView,
      TextView netDescTextView, LinearLayout netPriceContainer,
      TextView netTextView, TextView ptuDescTextView,
      LinearLayout ptuPriceContainer, TextView ptuTextView,
      ImageView recyclingIcon, TextView refundDateTextView,
      TextView refundHourTextView, CheckBox selectProductCheckBox) {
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
    this.selectProductCheckBox = selectProductCheckBox;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemProductSelectBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no LayoutParams, and the view is
    // left detached.
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true with a null parent fails at the addView call, so parent is
   * required in that case.
   */
  public static ItemProductSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the item root instead of parent, so bind always
    // receives the root it expects; attaching happens separately just below.
    View root = inflater.inflate(R.layout.item_product_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView should be the root of an item_product_select hierarchy. Lookups follow field order,
   * and the first null breaks out of the labeled block straight to the throw, so exactly one id is
   * reported even when several views are absent.
   */
  public static ItemProductSelectBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every path through this block either breaks out or returns, so the code after it runs only
    // after a failed lookup.
    missingId: {
      id = R.id.cashierNameTextView;
      // A view under this id that is not a TextView fails the cast with ClassCastException before
      // any null check.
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

      id = R.id.selectProductCheckBox;
      // Checked last, so a missing checkbox is found only after nineteen successful lookups; any
      // CheckBox subclass under this id passes the cast.
      CheckBox selectProductCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.selectProductCheckBox);
      if (selectProductCheckBox == null) {
        break missingId;
      }

      // The root cast comes after all twenty lookups, so a root that is not a ConstraintLayout but
      // holds every id fails here with ClassCastException.
      return new ItemProductSelectBinding((ConstraintLayout) rootView, cashierNameTextView,
          detailsGroup, discountDesTextView, discountGroup, discountPriceContainer, discountTextView,
          grossDesTextView, grossPriceContainer, grossTextView, itemProductNameTextView,
          netDescTextView, netPriceContainer, netTextView, ptuDescTextView, ptuPriceContainer,
          ptuTextView, recyclingIcon, refundDateTextView, refundHourTextView, selectProductCheckBox);
    }
    // id was assigned just before the lookup that failed, so getResourceName yields that view's
    // full name, such as "com.galmelor.posfiscal:id/selectProductCheckBox".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes through inflate, which declares nothing, to the caller that inflated
    // or bound the item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
