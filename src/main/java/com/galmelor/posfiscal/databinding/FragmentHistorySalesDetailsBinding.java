/*
 * Wraps the view hierarchy of the fragment_history_sales_details layout in an object whose public
 * final fields point at its views, so callers reach them without repeated lookups. A binding comes
 * from inflate, which inflates the layout and passes its root to bind, or from calling bind
 * directly on a root that is already inflated. bind looks up each view by ID under the root. It
 * throws an exception naming the first required ID it cannot find, and otherwise passes every
 * reference to the private constructor. Fields marked @Nullable hold null when the hierarchy has
 * no such view, and the toolbar field holds a nested binding for another layout rather than a
 * view.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.utils.custom_view.ExpandableTextView;

import views.ViewFinder;

/**
 * A class that holds view references and functions for operations on
 * them	for the fragment_history_sales_details.xml layout
 */
public final class FragmentHistorySalesDetailsBinding {
   /**
    * Root of the bound hierarchy, kept private and exposed through getRoot; bind casts the root it
    * receives to ConstraintLayout, so a root of another class fails there with a
    * ClassCastException.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @Nullable
   public final Barrier barrier;

   @NonNull
   public final TextView billNoDescTextView;

   @NonNull
   public final TextView billNoTextView;

   @Nullable
   public final ConstraintLayout bottomContainer;

   @NonNull
   public final TextView cashierBillDescTextView;

   @NonNull
   public final TextView cashierBillTextView;

   @NonNull
   public final TextView dateDescTextView;

   @NonNull
   public final TextView dateTextView;

   @NonNull
   public final TextView discountDescTextView;

   /**
    * A ConstraintLayout Group: setting its visibility applies the same visibility to each view it
    * references, so those views can be shown or hidden as one.
    */
   @NonNull
   public final Group discountGroup;

   @NonNull
   public final TextView discountSumTextView;

   @NonNull
   public final ImageView documentSignArrow;

   @NonNull
   public final LinearLayout documentSignContent;

   @NonNull
   public final LinearLayout documentSignHeader;

   @Nullable
   public final View grossSeparator;

   @NonNull
   public final TextView grossSumDescTextView;

   @NonNull
   public final TextView grossSumTextView;

   @Nullable
   public final Guideline guideline;

   @NonNull
   public final TextView hourDescTextView;

   @NonNull
   public final TextView hourTextView;

   @NonNull
   public final TextView jpkNoTextView;

   @Nullable
   public final View lineDividerOne;

   @Nullable
   public final View netSeparator;

   @NonNull
   public final TextView netSumDescTextView;

   @NonNull
   public final TextView netSumTextView;

   @NonNull
   public final TextView paymentDescTextView;

   @NonNull
   public final TextView paymentTextView;

   @NonNull
   public final RecyclerView productsRecyclerView;

   @NonNull
   public final ExpandableTextView reportSignTextView;

   @NonNull
   public final MaterialButton returnItemButton;

   @NonNull
   public final TextView returnablePackagingDescTextView;

   @NonNull
   public final TextView returnablePackagingTextView;

   @NonNull
   public final CheckBox selectAllCheckBox;

   @NonNull
   public final TextView selectAllDescTextView;

   @NonNull
   public final ExpandableTextView sha;

   @NonNull
   public final TextView subTotalDescTextView;

   @NonNull
   public final TextView subTotalTextView;

   @NonNull
   public final TextView taxSumDescTextView;

   @NonNull
   public final TextView taxSumTextView;

   @NonNull
   public final TextView tinDescTextView;

   @NonNull
   public final TextView tinTextView;

   /**
    * Holds the nested binding built by ViewPrintOutToolbarBinding.bind from the view with the
    * toolbar ID, not that view itself; the toolbar's own views are reached through this object.
    */
   @NonNull
   public final ViewPrintOutToolbarBinding toolbar;

   @Nullable
   public final View topFade;

   @NonNull
   public final TextView verify;

   @Nullable
   public final View view2;

   private FragmentHistorySalesDetailsBinding(@NonNull ConstraintLayout rootView,
       @Nullable Barrier barrier, @NonNull TextView billNoDescTextView,
       @NonNull TextView billNoTextView, @Nullable ConstraintLayout bottomContainer,
       @NonNull TextView cashierBillDescTextView, @NonNull TextView cashierBillTextView,
       @NonNull TextView dateDescTextView, @NonNull TextView dateTextView,
       @NonNull TextView discountDescTextView, @NonNull Group discountGroup,
       @NonNull TextView discountSumTextView, @NonNull ImageView documentSignArrow,
       @NonNull LinearLayout documentSignContent, @NonNull LinearLayout documentSignHeader,
       @Nullable View grossSeparator, @NonNull TextView grossSumDescTextView,
       @NonNull TextView grossSumTextView, @Nullable Guideline guideline,
       @NonNull TextView hourDescTextView, @NonNull TextView hourTextView,
       @NonNull TextView jpkNoTextView, @Nullable View lineDividerOne, @Nullable View netSeparator,
       @NonNull TextView netSumDescTextView, @NonNull TextView netSumTextView,
       @NonNull TextView paymentDescTextView, @NonNull TextView paymentTextView,
       @NonNull RecyclerView productsRecyclerView, @NonNull ExpandableTextView reportSignTextView,
       @NonNull MaterialButton returnItemButton,
       @NonNull TextView returnablePackagingDescTextView,
       @NonNull TextView returnablePackagingTextView, @NonNull CheckBox selectAllCheckBox,
       @NonNull TextView selectAllDescTextView, @NonNull ExpandableTextView sha,
       @NonNull TextView subTotalDescTextView, @NonNull TextView subTotalTextView,
       @NonNull TextView taxSumDescTextView, @NonNull TextView taxSumTextView,
       @NonNull TextView tinDescTextView, @NonNull TextView tinTextView,
       @NonNull ViewPrintOutToolbarBinding toolbar, @Nullable View topFade,
       @NonNull TextView verify, @Nullable View view2) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.billNoDescTextView = billNoDescTextView;
    this.billNoTextView = billNoTextView;
    this.bottomContainer = bottomContainer;
    this.cashierBillDescTextView = cashierBillDescTextView;
    this.cashierBillTextView = cashierBillTextView;
    this.dateDescTextView = dateDescTextView;
    this.dateTextView = dateTextView;
    this.discountDescTextView = discountDescTextView;
    this.discountGroup = discountGroup;
    this.discountSumTextView = discountSumTextView;
    this.documentSignArrow = documentSignArrow;
    this.documentSignContent = documentSignContent;
    this.documentSignHeader = documentSignHeader;
    this.grossSeparator = grossSeparator;
    this.grossSumDescTextView = grossSumDescTextView;
    this.grossSumTextView = grossSumTextView;
    this.guideline = guideline;
    this.hourDescTextView = hourDescTextView;
    this.hourTextView = hourTextView;
    this.jpkNoTextView = jpkNoTextView;
    this.lineDividerOne = lineDividerOne;
    this.netSeparator = netSeparator;
    this.netSumDescTextView = netSumDescTextView;
    this.netSumTextView = netSumTextView;
    this.paymentDescTextView = paymentDescTextView;
    this.paymentTextView = paymentTextView;
    this.productsRecyclerView = productsRecyclerView;
    this.reportSignTextView = reportSignTextView;
    this.returnItemButton = returnItemButton;
    this.returnablePackagingDescTextView = returnablePackagingDescTextView;
    this.returnablePackagingTextView = returnablePackagingTextView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectAllDescTextView = selectAllDescTextView;
    this.sha = sha;
    this.subTotalDescTextView = subTotalDescTextView;
    this.subTotalTextView = subTotalTextView;
    this.taxSumDescTextView = taxSumDescTextView;
    this.taxSumTextView = taxSumTextView;
    this.tinDescTextView = tinDescTextView;
    this.tinTextView = tinTextView;
    this.toolbar = toolbar;
    this.topFade = topFade;
    this.verify = verify;
    this.view2 = view2;
  }

  /**
   * Returns the same root that was passed to bind; for a binding from inflate this is the inflated
   * layout root, which sits inside parent only when attachToParent was true.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and no attaching; with no parent,
   * LayoutInflater cannot build layout params from the root's layout_ attributes, so those
   * attributes are dropped.
   */
  @NonNull
  public static FragmentHistorySalesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added with parent.addView;
   * passing parent to the inflater still lets it build layout params from the root's XML
   * attributes even when the root is not attached.
   */
  @NonNull
  public static FragmentHistorySalesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, which bind needs as its root view; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_history_sales_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view under rootView by ID in field order. A null result for a required view
   * jumps out of the labeled block with id still holding that view's ID, which the code after the
   * block turns into a resource name for the exception. For example, if dateTextView is absent, id
   * was last set to R.id.dateTextView, the message names that ID, and no later views are looked
   * up.
   */
  @NonNull
  public static FragmentHistorySalesDetailsBinding bind(@NonNull View rootView) {
    // Views that may be absent in some layout variants are looked up without a check.
    int id;
    // Each required lookup first stores its ID in id, while the optional lookups pass their IDs
    // directly; a break always follows a required lookup, so id holds the ID that failed.
    missingId: {
      // Casting a null result is legal in Java, so an absent barrier simply stays null here
      // instead of failing.
      Barrier barrier = (Barrier) ViewFinder.findChildViewById(rootView, R.id.barrier);

      id = R.id.billNoDescTextView;
      // A view that has this ID but is of another class fails the cast with a ClassCastException
      // rather than with the missing-view exception.
      TextView billNoDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (billNoDescTextView == null) {
        break missingId;
      }

      id = R.id.billNoTextView;
      TextView billNoTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (billNoTextView == null) {
        break missingId;
      }

      ConstraintLayout bottomContainer =
          (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.bottomContainer);

      id = R.id.cashierBillDescTextView;
      TextView cashierBillDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cashierBillDescTextView == null) {
        break missingId;
      }

      id = R.id.cashierBillTextView;
      TextView cashierBillTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cashierBillTextView == null) {
        break missingId;
      }

      id = R.id.dateDescTextView;
      TextView dateDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (dateDescTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.discountDescTextView;
      TextView discountDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (discountDescTextView == null) {
        break missingId;
      }

      id = R.id.discountGroup;
      Group discountGroup = (Group) ViewFinder.findChildViewById(rootView, id);
      if (discountGroup == null) {
        break missingId;
      }

      id = R.id.discountSumTextView;
      TextView discountSumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (discountSumTextView == null) {
        break missingId;
      }

      id = R.id.documentSignArrow;
      ImageView documentSignArrow = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (documentSignArrow == null) {
        break missingId;
      }

      id = R.id.documentSignContent;
      LinearLayout documentSignContent = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (documentSignContent == null) {
        break missingId;
      }

      id = R.id.documentSignHeader;
      LinearLayout documentSignHeader = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (documentSignHeader == null) {
        break missingId;
      }

      // Looked up as a plain View with no cast, so a view of any class with this ID is accepted.
      View grossSeparator = ViewFinder.findChildViewById(rootView, R.id.grossSeparator);

      id = R.id.grossSumDescTextView;
      TextView grossSumDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (grossSumDescTextView == null) {
        break missingId;
      }

      id = R.id.grossSumTextView;
      TextView grossSumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (grossSumTextView == null) {
        break missingId;
      }

      // Guideline is a ConstraintLayout helper that positions other views and draws nothing
      // itself; like the other unchecked lookups it may be null.
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline);

      id = R.id.hourDescTextView;
      TextView hourDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (hourDescTextView == null) {
        break missingId;
      }

      id = R.id.hourTextView;
      TextView hourTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (hourTextView == null) {
        break missingId;
      }

      id = R.id.jpkNoTextView;
      TextView jpkNoTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (jpkNoTextView == null) {
        break missingId;
      }

      View lineDividerOne = ViewFinder.findChildViewById(rootView, R.id.lineDividerOne);

      View netSeparator = ViewFinder.findChildViewById(rootView, R.id.netSeparator);

      id = R.id.netSumDescTextView;
      TextView netSumDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (netSumDescTextView == null) {
        break missingId;
      }

      id = R.id.netSumTextView;
      TextView netSumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (netSumTextView == null) {
        break missingId;
      }

      id = R.id.paymentDescTextView;
      TextView paymentDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (paymentDescTextView == null) {
        break missingId;
      }

      id = R.id.paymentTextView;
      TextView paymentTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (paymentTextView == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.reportSignTextView;
      ExpandableTextView reportSignTextView =
          (ExpandableTextView) ViewFinder.findChildViewById(rootView, id);
      if (reportSignTextView == null) {
        break missingId;
      }

      id = R.id.returnItemButton;
      MaterialButton returnItemButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (returnItemButton == null) {
        break missingId;
      }

      id = R.id.returnablePackagingDescTextView;
      TextView returnablePackagingDescTextView =
          (TextView) ViewFinder.findChildViewById(rootView, id);
      if (returnablePackagingDescTextView == null) {
        break missingId;
      }

      id = R.id.returnablePackagingTextView;
      TextView returnablePackagingTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (returnablePackagingTextView == null) {
        break missingId;
      }

      id = R.id.selectAllCheckBox;
      CheckBox selectAllCheckBox = (CheckBox) ViewFinder.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.selectAllDescTextView;
      TextView selectAllDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (selectAllDescTextView == null) {
        break missingId;
      }

      id = R.id.sha;
      ExpandableTextView sha = (ExpandableTextView) ViewFinder.findChildViewById(rootView, id);
      if (sha == null) {
        break missingId;
      }

      id = R.id.subTotalDescTextView;
      TextView subTotalDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subTotalDescTextView == null) {
        break missingId;
      }

      id = R.id.subTotalTextView;
      TextView subTotalTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subTotalTextView == null) {
        break missingId;
      }

      id = R.id.taxSumDescTextView;
      TextView taxSumDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxSumDescTextView == null) {
        break missingId;
      }

      id = R.id.taxSumTextView;
      TextView taxSumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxSumTextView == null) {
        break missingId;
      }

      id = R.id.tinDescTextView;
      TextView tinDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tinDescTextView == null) {
        break missingId;
      }

      id = R.id.tinTextView;
      TextView tinTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tinTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because its whole subtree is handed on to the nested binding's
      // bind rather than used directly.
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // An exception from ViewPrintOutToolbarBinding.bind propagates out of this bind, so topFade,
      // verify and view2 are then never looked up.
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      View topFade = ViewFinder.findChildViewById(rootView, R.id.topFade);

      id = R.id.verify;
      TextView verify = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      View view2 = ViewFinder.findChildViewById(rootView, R.id.view2);

      // Reached only when every required lookup succeeded. The arguments must follow the
      // constructor's parameter order, and since many adjacent parameters share the TextView type,
      // swapping two would still compile but bind the wrong views.
      return new FragmentHistorySalesDetailsBinding((ConstraintLayout) rootView, barrier,
          billNoDescTextView, billNoTextView, bottomContainer, cashierBillDescTextView,
          cashierBillTextView, dateDescTextView, dateTextView, discountDescTextView, discountGroup,
          discountSumTextView, documentSignArrow, documentSignContent, documentSignHeader,
          grossSeparator, grossSumDescTextView, grossSumTextView, guideline, hourDescTextView,
          hourTextView, jpkNoTextView, lineDividerOne, netSeparator, netSumDescTextView,
          netSumTextView, paymentDescTextView, paymentTextView, productsRecyclerView, reportSignTextView, returnItemButton,
          returnablePackagingDescTextView, returnablePackagingTextView, selectAllCheckBox,
          selectAllDescTextView, sha, subTotalDescTextView, subTotalTextView, taxSumDescTextView,
          taxSumTextView, tinDescTextView, tinTextView, binding_toolbar, topFade, verify, view2);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying that resource name, and no
    // partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
