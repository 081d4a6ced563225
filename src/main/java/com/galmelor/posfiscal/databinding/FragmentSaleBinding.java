/*
 * Holds typed references to every view of the sale screen layout, so callers read fields instead
 * of repeating id lookups. inflate builds the layout from R.layout.fragment_sale, can add it to a
 * parent, and passes the root to bind. bind looks up each child by id in a fixed order and stops
 * at the first required view that is missing by throwing. Otherwise it hands every reference to
 * the private constructor. mainGuideline and view2 are optional and can be null; every other field
 * is non-null once bind returns. The root must be a ConstraintLayout, which serves as both
 * container and the value getRoot returns.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.utils.SpinnerWithSelectPrevious;

import views.ViewFinder;

/**
 * Instances come only from bind, through inflate or a direct call, because the constructor is
 * private; the fields are final and are never reassigned after construction.
 */
public final class FragmentSaleBinding {
  /**
   * Each public field holds the view bind found under the id of the same name. A caller can use it
   * without a null check unless the field is one of the two optional views.
   */
  public final ToggleButton cardToggleButton;

  public final ToggleButton cashToggleButton;

  public final LinearLayout changeCurrencyLayout;

  public final Spinner changeCurrencySpinner;

  public final TextView changeCurrencyTextView;

  public final TextView changeDescTextView;

  public final LinearLayout changeLinearLayout;

  public final TextView changeTextView;

  public final LinearLayout companyDetailsLayout;

  public final TextView companyNumberTextView;

  /**
   * container is not looked up by id. It is the root itself after a cast, so it is the same object
   * that getRoot returns.
   */
  public final ConstraintLayout container;

  public final TextView currency;

  public final FrameLayout currencyContainer;

  public final AppCompatImageButton eReceiptButton;

  public final View lineOne;

  /**
   * Can be null, because bind looks this view up without a null check and passes it on unchanged.
   */
  public final Guideline mainGuideline;

  /**
   * Typed as the project's own spinner class rather than Spinner. bind casts the found view to
   * this class, so the layout must declare a view of that type under this id, or bind throws
   * ClassCastException.
   */
  public final SpinnerWithSelectPrevious otherSpinner;

  public final RelativeLayout otherSpinnerLayout;

  public final TextView paidTextView;

  public final MaterialButton payButton;

  public final TextInputEditText payment;

  public final TextInputLayout paymentEditText;

  /**
   * A ConstraintLayout Group, which is a helper that sets the visibility of the views it
   * references. Changing its visibility changes all of those views together rather than one view.
   */
  public final Group paymentGroup;

  public final TextView paymentsList;

  public final ImageView personImageView;

  public final ProgressBar progressBar;

  public final ConstraintLayout summary;

  public final TextView toPayDescTextView;

  public final TextView toPayTextView;

  public final ToggleButton transferToggleButton;

  /**
   * Can be null for the same reason as mainGuideline: bind stores the lookup result even when
   * nothing was found.
   */
  public final View view2;

  public final ToggleButton voucherToggleButton;

  /**
   * Kept private and exposed only through getRoot. Its type matches the cast in bind, so a layout
   * whose root is not a ConstraintLayout fails there.
   */
  private final ConstraintLayout rootView;

  /**
   * Only bind calls this, and only after every required lookup succeeded. The parameters are
   * stored as given, with no checks here.
   */
  private FragmentSaleBinding(ConstraintLayout rootView, ToggleButton cardToggleButton,
      ToggleButton cashToggleButton, LinearLayout changeCurrencyLayout,
      Spinner changeCurrencySpinner, TextView changeCurrencyTextView,
      TextView changeDescTextView, LinearLayout changeLinearLayout,
      TextView changeTextView, LinearLayout companyDetailsLayout,
      TextView companyNumberTextView, ConstraintLayout container,
      TextView currency, FrameLayout currencyContainer,
      AppCompatImageButton eReceiptButton, View lineOne, Guideline mainGuideline,
      SpinnerWithSelectPrevious otherSpinner, RelativeLayout otherSpinnerLayout,
      TextView paidTextView, MaterialButton payButton, TextInputEditText payment,
      TextInputLayout paymentEditText, Group paymentGroup, TextView paymentsList,
      ImageView personImageView, ProgressBar progressBar, ConstraintLayout summary,
      TextView toPayDescTextView, TextView toPayTextView,
      ToggleButton transferToggleButton, View view2,
      ToggleButton voucherToggleButton) {
    this.rootView = rootView;
    this.cardToggleButton = cardToggleButton;
    this.cashToggleButton = cashToggleButton;
    this.changeCurrencyLayout = changeCurrencyLayout;
    this.changeCurrencySpinner = changeCurrencySpinner;
    this.changeCurrencyTextView = changeCurrencyTextView;
    this.changeDescTextView = changeDescTextView;
    this.changeLinearLayout = changeLinearLayout;
    this.changeTextView = changeTextView;
    this.companyDetailsLayout = companyDetailsLayout;
    this.companyNumberTextView = companyNumberTextView;
    this.container = container;
    this.currency = currency;
    this.currencyContainer = currencyContainer;
    this.eReceiptButton = eReceiptButton;
    this.lineOne = lineOne;
    this.mainGuideline = mainGuideline;
    this.otherSpinner = otherSpinner;
    this.otherSpinnerLayout = otherSpinnerLayout;
    this.paidTextView = paidTextView;
    this.payButton = payButton;
    this.payment = payment;
    this.paymentEditText = paymentEditText;
    this.paymentGroup = paymentGroup;
    this.paymentsList = paymentsList;
    this.personImageView = personImageView;
    this.progressBar = progressBar;
    this.summary = summary;
    this.toPayDescTextView = toPayDescTextView;
    this.toPayTextView = toPayTextView;
    this.transferToggleButton = transferToggleButton;
    this.view2 = view2;
    this.voucherToggleButton = voucherToggleButton;
  }

  /**
   * Returns the inflated root, the view a fragment would return as its content. It is the same
   * object as container.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the layout_ attributes on the root are not turned into LayoutParams during
   * inflation. Callers that need them should use the three-argument form with a parent.
   */
  public static FragmentSaleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  public static FragmentSaleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attaching. With true, LayoutInflater.inflate returns the parent
    // instead of the inflated root, and bind would then receive the wrong view. The parent is
    // still used here to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_sale, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation, so the parent holds the fully built root. bind
      // runs after this, so a missing view throws after the root is already added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts each found view to its declared widget type, so a view of the wrong type throws
   * ClassCastException instead of the missing-view error. Lookups run in field order, and the
   * first missing required id ends the search.
   */
  public static FragmentSaleBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from this labeled block skips the return and lands on the throw below. Only a run
    // that passes every required check returns a binding.
    missingId: {
      // id is set before each lookup. For example, if cardToggleButton is absent, the break leaves
      // id equal to R.id.cardToggleButton, and that id is the one named in the exception.
      id = R.id.cardToggleButton;
      ToggleButton cardToggleButton = (ToggleButton) ViewFinder.findChildViewById(rootView, R.id.cardToggleButton);
      if (cardToggleButton == null) {
        break missingId;
      }

      id = R.id.cashToggleButton;
      ToggleButton cashToggleButton = (ToggleButton) ViewFinder.findChildViewById(rootView, R.id.cashToggleButton);
      if (cashToggleButton == null) {
        break missingId;
      }

      id = R.id.changeCurrencyLayout;
      LinearLayout changeCurrencyLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.changeCurrencyLayout);
      if (changeCurrencyLayout == null) {
        break missingId;
      }

      id = R.id.changeCurrencySpinner;
      Spinner changeCurrencySpinner = (Spinner) ViewFinder.findChildViewById(rootView, R.id.changeCurrencySpinner);
      if (changeCurrencySpinner == null) {
        break missingId;
      }

      id = R.id.changeCurrencyTextView;
      TextView changeCurrencyTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.changeCurrencyTextView);
      if (changeCurrencyTextView == null) {
        break missingId;
      }

      id = R.id.changeDescTextView;
      TextView changeDescTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.changeDescTextView);
      if (changeDescTextView == null) {
        break missingId;
      }

      id = R.id.changeLinearLayout;
      LinearLayout changeLinearLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.changeLinearLayout);
      if (changeLinearLayout == null) {
        break missingId;
      }

      id = R.id.changeTextView;
      TextView changeTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.changeTextView);
      if (changeTextView == null) {
        break missingId;
      }

      id = R.id.companyDetailsLayout;
      LinearLayout companyDetailsLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.companyDetailsLayout);
      if (companyDetailsLayout == null) {
        break missingId;
      }

      id = R.id.companyNumberTextView;
      TextView companyNumberTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.companyNumberTextView);
      if (companyNumberTextView == null) {
        break missingId;
      }

      // No id is assigned here because nothing is looked up. The cast requires the root view
      // itself to be a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.currency;
      TextView currency = (TextView) ViewFinder.findChildViewById(rootView, R.id.currency);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currencyContainer;
      FrameLayout currencyContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.currencyContainer);
      if (currencyContainer == null) {
        break missingId;
      }

      id = R.id.eReceiptButton;
      AppCompatImageButton eReceiptButton = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, R.id.eReceiptButton);
      if (eReceiptButton == null) {
        break missingId;
      }

      id = R.id.lineOne;
      // Kept as a plain View with no cast, so any view class under this id is accepted.
      View lineOne = ViewFinder.findChildViewById(rootView, R.id.lineOne);
      if (lineOne == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      Guideline mainGuideline = (Guideline) ViewFinder.findChildViewById(rootView, R.id.mainGuideline);

      // id is assigned again after the optional guideline. During that lookup id still held
      // R.id.lineOne, which is harmless because no break can follow an optional lookup.
      id = R.id.otherSpinner;
      SpinnerWithSelectPrevious otherSpinner = (SpinnerWithSelectPrevious) ViewFinder.findChildViewById(rootView, R.id.otherSpinner);
      if (otherSpinner == null) {
        break missingId;
      }

      id = R.id.otherSpinnerLayout;
      RelativeLayout otherSpinnerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.otherSpinnerLayout);
      if (otherSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.paidTextView;
      TextView paidTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.paidTextView);
      if (paidTextView == null) {
        break missingId;
      }

      id = R.id.payButton;
      MaterialButton payButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.payButton);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.payment;
      TextInputEditText payment = (TextInputEditText) ViewFinder.findChildViewById(rootView, R.id.payment);
      if (payment == null) {
        break missingId;
      }

      id = R.id.paymentEditText;
      TextInputLayout paymentEditText = (TextInputLayout) ViewFinder.findChildViewById(rootView, R.id.paymentEditText);
      if (paymentEditText == null) {
        break missingId;
      }

      id = R.id.paymentGroup;
      // A Group is looked up like any other child. A missing one fails here with its own id.
      Group paymentGroup = (Group) ViewFinder.findChildViewById(rootView, R.id.paymentGroup);
      if (paymentGroup == null) {
        break missingId;
      }

      id = R.id.paymentsList;
      TextView paymentsList = (TextView) ViewFinder.findChildViewById(rootView, R.id.paymentsList);
      if (paymentsList == null) {
        break missingId;
      }

      id = R.id.personImageView;
      ImageView personImageView = (ImageView) ViewFinder.findChildViewById(rootView, R.id.personImageView);
      if (personImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.summary;
      ConstraintLayout summary = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.summary);
      if (summary == null) {
        break missingId;
      }

      id = R.id.toPayDescTextView;
      TextView toPayDescTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.toPayDescTextView);
      if (toPayDescTextView == null) {
        break missingId;
      }

      id = R.id.toPayTextView;
      TextView toPayTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.toPayTextView);
      if (toPayTextView == null) {
        break missingId;
      }

      id = R.id.transferToggleButton;
      ToggleButton transferToggleButton = (ToggleButton) ViewFinder.findChildViewById(rootView, R.id.transferToggleButton);
      if (transferToggleButton == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      View view2 = ViewFinder.findChildViewById(rootView, R.id.view2);

      // The last required lookup, reached only if transferToggleButton was found. The optional
      // view2 between them never changes id.
      id = R.id.voucherToggleButton;
      ToggleButton voucherToggleButton = (ToggleButton) ViewFinder.findChildViewById(rootView, R.id.voucherToggleButton);
      if (voucherToggleButton == null) {
        break missingId;
      }

      // Every variable passed here is non-null except mainGuideline and view2. rootView is cast a
      // second time for the private root field, so container and the root field refer to one
      // object.
      return new FragmentSaleBinding((ConstraintLayout) rootView, cardToggleButton, cashToggleButton,
          changeCurrencyLayout, changeCurrencySpinner, changeCurrencyTextView, changeDescTextView,
          changeLinearLayout, changeTextView, companyDetailsLayout, companyNumberTextView,
          container, currency, currencyContainer, eReceiptButton, lineOne, mainGuideline,
          otherSpinner, otherSpinnerLayout, paidTextView, payButton, payment, paymentEditText,
          paymentGroup, paymentsList, personImageView, progressBar, summary, toPayDescTextView,
          toPayTextView, transferToggleButton, view2, voucherToggleButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name so the message is readable. It throws Resources.NotFoundException if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the resource name appended is thrown instead of returning a
    // binding that has a null required field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
