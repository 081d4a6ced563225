/*
 * Holds typed references to the views of the order screen layout, so callers reach its buttons,
 * text views, lists and containers through fields instead of repeated lookups. The two inflate
 * methods build R.layout.fragment_order and hand the root to bind, which resolves each child by id
 * and passes them all to the private constructor. bind can also be called directly on a root that
 * is already inflated. Thirty-two child views must be present or bind throws, while mainGuideline
 * and view2 may be missing and then stay null. All fields are final, so a binding reflects the
 * view tree as it was when bind ran.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentOrderBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot; bind fills it by
   * casting the view it receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addBillTextView;

  @NonNull
  public final TextView addClientTextView;

  @NonNull
  public final LinearLayout addDiscountLinearLayout;

  @NonNull
  public final LinearLayout addTinLinearLayout;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final TextView discountDescTextView;

  @NonNull
  public final LinearLayout discountLinearLayout;

  @NonNull
  public final TextView discountTextView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final View lineTwo;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Nullable because bind does not treat a missing mainGuideline as an error, so callers must
   * check it for null before use.
   */
  @Nullable
  public final Guideline mainGuideline;

  @NonNull
  public final ImageView newBillImageView;

  @NonNull
  public final View orderGradient;

  @NonNull
  public final FrameLayout orderListContainer;

  @NonNull
  public final RecyclerView orderListRecyclerView;

  @NonNull
  public final MaterialButton payButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout saleDescLinearLayout;

  @NonNull
  public final TextView saleDescTextView;

  @NonNull
  public final LinearLayout saleDetailsLinearLayout;

  @NonNull
  public final RecyclerView saleDetailsRecyclerView;

  @NonNull
  public final ImageView saleMoreInfoImageView;

  @NonNull
  public final TextView summaryLabel;

  @NonNull
  public final LinearLayout summaryLinearLayout;

  @NonNull
  public final TextView summaryTextView;

  @NonNull
  public final ConstraintLayout taxContainer;

  @NonNull
  public final LinearLayout taxNumberLinearLayout;

  @NonNull
  public final LinearLayout tinContainer;

  @NonNull
  public final TextView tinDescTextView;

  @NonNull
  public final TextView tinTextView;

  @NonNull
  public final TextView toPayDescTextView;

  @NonNull
  public final TextView toPayTextView;

  /**
   * Nullable for the same reason as mainGuideline: bind accepts its absence, so callers must check
   * it for null.
   */
  @Nullable
  public final View view2;

  private FragmentOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addBillTextView,
      @NonNull TextView addClientTextView, @NonNull LinearLayout addDiscountLinearLayout,
      @NonNull LinearLayout addTinLinearLayout, @NonNull MaterialButton clearButton,
      @NonNull TextView discountDescTextView, @NonNull LinearLayout discountLinearLayout,
      @NonNull TextView discountTextView, @NonNull ImageView imageView3, @NonNull View lineTwo,
      @NonNull LinearLayout linearLayout3, @Nullable Guideline mainGuideline,
      @NonNull ImageView newBillImageView, @NonNull View orderGradient,
      @NonNull FrameLayout orderListContainer, @NonNull RecyclerView orderListRecyclerView,
      @NonNull MaterialButton payButton, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout saleDescLinearLayout, @NonNull TextView saleDescTextView,
      @NonNull LinearLayout saleDetailsLinearLayout, @NonNull RecyclerView saleDetailsRecyclerView,
      @NonNull ImageView saleMoreInfoImageView, @NonNull TextView summaryLabel,
      @NonNull LinearLayout summaryLinearLayout, @NonNull TextView summaryTextView,
      @NonNull ConstraintLayout taxContainer, @NonNull LinearLayout taxNumberLinearLayout,
      @NonNull LinearLayout tinContainer, @NonNull TextView tinDescTextView,
      @NonNull TextView tinTextView, @NonNull TextView toPayDescTextView,
      @NonNull TextView toPayTextView, @Nullable View view2) {
    this.rootView = rootView;
    this.addBillTextView = addBillTextView;
    this.addClientTextView = addClientTextView;
    this.addDiscountLinearLayout = addDiscountLinearLayout;
    this.addTinLinearLayout = addTinLinearLayout;
    this.clearButton = clearButton;
    this.discountDescTextView = discountDescTextView;
    this.discountLinearLayout = discountLinearLayout;
    this.discountTextView = discountTextView;
    this.imageView3 = imageView3;
    this.lineTwo = lineTwo;
    this.linearLayout3 = linearLayout3;
    this.mainGuideline = mainGuideline;
    this.newBillImageView = newBillImageView;
    this.orderGradient = orderGradient;
    this.orderListContainer = orderListContainer;
    this.orderListRecyclerView = orderListRecyclerView;
    this.payButton = payButton;
    this.progressBar = progressBar;
    this.saleDescLinearLayout = saleDescLinearLayout;
    this.saleDescTextView = saleDescTextView;
    this.saleDetailsLinearLayout = saleDetailsLinearLayout;
    this.saleDetailsRecyclerView = saleDetailsRecyclerView;
    this.saleMoreInfoImageView = saleMoreInfoImageView;
    this.summaryLabel = summaryLabel;
    this.summaryLinearLayout = summaryLinearLayout;
    this.summaryTextView = summaryTextView;
    this.taxContainer = taxContainer;
    this.taxNumberLinearLayout = taxNumberLinearLayout;
    this.tinContainer = tinContainer;
    this.tinDescTextView = tinDescTextView;
    this.tinTextView = tinTextView;
    this.toPayDescTextView = toPayDescTextView;
    this.toPayTextView = toPayTextView;
    this.view2 = view2;
  }

  /**
   * Returns the same root view that was passed to bind, which is the view to place in the
   * hierarchy.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; without a parent the inflater has no container type
   * to build layout parameters for, so the root's layout_ attributes from XML are not applied.
   */
  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. Passing parent with false still lets the inflater build
    // layout parameters that match the parent's type. Attaching is done separately below, so bind
    // always receives the inflated root rather than the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child under rootView by id and builds the binding. rootView must be the root of
   * fragment_order: it is cast to ConstraintLayout, and the lookups expect these ids beneath it.
   */
  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    // Each failed required lookup breaks out of this labeled block and skips the return, so
    // control reaches the error code after the block only when a required view is missing.
    missingId: {
      // id is set before each required lookup so that, on a break, it names exactly the view that
      // was not found; without this the message would point to the view checked before it.
      id = R.id.addBillTextView;
      TextView addBillTextView = ViewFinder.findChildViewById(rootView, R.id.addBillTextView);
      if (addBillTextView == null) {
        break missingId;
      }

      id = R.id.addClientTextView;
      TextView addClientTextView = ViewFinder.findChildViewById(rootView, R.id.addClientTextView);
      if (addClientTextView == null) {
        break missingId;
      }

      id = R.id.addDiscountLinearLayout;
      LinearLayout addDiscountLinearLayout = ViewFinder.findChildViewById(rootView, R.id.addDiscountLinearLayout);
      if (addDiscountLinearLayout == null) {
        break missingId;
      }

      id = R.id.addTinLinearLayout;
      LinearLayout addTinLinearLayout = ViewFinder.findChildViewById(rootView, R.id.addTinLinearLayout);
      if (addTinLinearLayout == null) {
        break missingId;
      }

      id = R.id.clearButton;
      MaterialButton clearButton = ViewFinder.findChildViewById(rootView, R.id.clearButton);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.discountDescTextView;
      TextView discountDescTextView = ViewFinder.findChildViewById(rootView, R.id.discountDescTextView);
      if (discountDescTextView == null) {
        break missingId;
      }

      id = R.id.discountLinearLayout;
      LinearLayout discountLinearLayout = ViewFinder.findChildViewById(rootView, R.id.discountLinearLayout);
      if (discountLinearLayout == null) {
        break missingId;
      }

      id = R.id.discountTextView;
      TextView discountTextView = ViewFinder.findChildViewById(rootView, R.id.discountTextView);
      if (discountTextView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewFinder.findChildViewById(rootView, R.id.imageView3);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.lineTwo;
      View lineTwo = ViewFinder.findChildViewById(rootView, R.id.lineTwo);
      if (lineTwo == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewFinder.findChildViewById(rootView, R.id.linearLayout3);
      if (linearLayout3 == null) {
        break missingId;
      }

      // No id assignment and no null check: a missing guideline is accepted and passed on as null.
      // id keeps the value from the previous required view, which does no harm because no break
      // can follow this lookup.
      Guideline mainGuideline = ViewFinder.findChildViewById(rootView, R.id.mainGuideline);

      id = R.id.newBillImageView;
      ImageView newBillImageView = ViewFinder.findChildViewById(rootView, R.id.newBillImageView);
      if (newBillImageView == null) {
        break missingId;
      }

      id = R.id.orderGradient;
      View orderGradient = ViewFinder.findChildViewById(rootView, R.id.orderGradient);
      if (orderGradient == null) {
        break missingId;
      }

      id = R.id.orderListContainer;
      FrameLayout orderListContainer = ViewFinder.findChildViewById(rootView, R.id.orderListContainer);
      if (orderListContainer == null) {
        break missingId;
      }

      id = R.id.orderListRecyclerView;
      RecyclerView orderListRecyclerView = ViewFinder.findChildViewById(rootView, R.id.orderListRecyclerView);
      if (orderListRecyclerView == null) {
        break missingId;
      }

      id = R.id.payButton;
      MaterialButton payButton = ViewFinder.findChildViewById(rootView, R.id.payButton);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saleDescLinearLayout;
      LinearLayout saleDescLinearLayout = ViewFinder.findChildViewById(rootView, R.id.saleDescLinearLayout);
      if (saleDescLinearLayout == null) {
        break missingId;
      }

      id = R.id.saleDescTextView;
      TextView saleDescTextView = ViewFinder.findChildViewById(rootView, R.id.saleDescTextView);
      if (saleDescTextView == null) {
        break missingId;
      }

      id = R.id.saleDetailsLinearLayout;
      LinearLayout saleDetailsLinearLayout = ViewFinder.findChildViewById(rootView, R.id.saleDetailsLinearLayout);
      if (saleDetailsLinearLayout == null) {
        break missingId;
      }

      id = R.id.saleDetailsRecyclerView;
      RecyclerView saleDetailsRecyclerView = ViewFinder.findChildViewById(rootView, R.id.saleDetailsRecyclerView);
      if (saleDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.saleMoreInfoImageView;
      ImageView saleMoreInfoImageView = ViewFinder.findChildViewById(rootView, R.id.saleMoreInfoImageView);
      if (saleMoreInfoImageView == null) {
        break missingId;
      }

      id = R.id.summaryLabel;
      TextView summaryLabel = ViewFinder.findChildViewById(rootView, R.id.summaryLabel);
      if (summaryLabel == null) {
        break missingId;
      }

      id = R.id.summaryLinearLayout;
      LinearLayout summaryLinearLayout = ViewFinder.findChildViewById(rootView, R.id.summaryLinearLayout);
      if (summaryLinearLayout == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      TextView summaryTextView = ViewFinder.findChildViewById(rootView, R.id.summaryTextView);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.taxContainer;
      ConstraintLayout taxContainer = ViewFinder.findChildViewById(rootView, R.id.taxContainer);
      if (taxContainer == null) {
        break missingId;
      }

      id = R.id.taxNumberLinearLayout;
      LinearLayout taxNumberLinearLayout = ViewFinder.findChildViewById(rootView, R.id.taxNumberLinearLayout);
      if (taxNumberLinearLayout == null) {
        break missingId;
      }

      id = R.id.tinContainer;
      LinearLayout tinContainer = ViewFinder.findChildViewById(rootView, R.id.tinContainer);
      if (tinContainer == null) {
        break missingId;
      }

      id = R.id.tinDescTextView;
      TextView tinDescTextView = ViewFinder.findChildViewById(rootView, R.id.tinDescTextView);
      if (tinDescTextView == null) {
        break missingId;
      }

      id = R.id.tinTextView;
      TextView tinTextView = ViewFinder.findChildViewById(rootView, R.id.tinTextView);
      if (tinTextView == null) {
        break missingId;
      }

      id = R.id.toPayDescTextView;
      TextView toPayDescTextView = ViewFinder.findChildViewById(rootView, R.id.toPayDescTextView);
      if (toPayDescTextView == null) {
        break missingId;
      }

      id = R.id.toPayTextView;
      TextView toPayTextView = ViewFinder.findChildViewById(rootView, R.id.toPayTextView);
      if (toPayTextView == null) {
        break missingId;
      }

      // Optional like mainGuideline, so whatever the lookup returns, null included, goes straight
      // into the constructor.
      View view2 = ViewFinder.findChildViewById(rootView, R.id.view2);

      // Reached only when all 32 required views were found. The cast needs the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentOrderBinding((ConstraintLayout) rootView, addBillTextView, addClientTextView,
          addDiscountLinearLayout, addTinLinearLayout, clearButton, discountDescTextView,
          discountLinearLayout, discountTextView, imageView3, lineTwo, linearLayout3, mainGuideline,
          newBillImageView, orderGradient, orderListContainer, orderListRecyclerView, payButton,
          progressBar, saleDescLinearLayout, saleDescTextView, saleDetailsLinearLayout,
          saleDetailsRecyclerView, saleMoreInfoImageView, summaryLabel, summaryLinearLayout,
          summaryTextView, taxContainer, taxNumberLinearLayout, tinContainer, tinDescTextView,
          tinTextView, toPayDescTextView, toPayTextView, view2);
    }
    // Turns the last attempted id into its resource name. For example, if addBillTextView and
    // addClientTextView are found but addDiscountLinearLayout is not, id holds
    // R.id.addDiscountLinearLayout and the name ends in id/addDiscountLinearLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so callers never see null in a required
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
