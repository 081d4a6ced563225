/*
 * Connects the dialog_order layout to twenty-two typed child views under a ScrollView root, among
 * them three TextInputLayouts and three TextInputEditTexts, two ConstraintLayout Group helpers, a
 * RadioGroup and three RadioButtons, and two ImageViews. The inflate overloads create the tree and
 * pass its root to bind. bind resolves every id in a fixed order and calls the private constructor
 * only when none is missing. The resulting object is a read-only set of handles: all fields are
 * final, and no method sets any text, listener or visibility.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogOrderBinding implements ViewBinding {
  /**
   * Matched by the cast in bind; any other root type makes bind throw ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ImageView decrementQuantity;

  /**
   * The TextInputLayout and the TextInputEditText for discount are bound by separate ids, so each
   * can be reached on its own, and both ids must exist.
   */
  @NonNull
  public final TextInputLayout discount;

  /**
   * A ConstraintLayout Group is a helper view rather than a visible widget, but bind treats its id
   * like any other and fails if it is absent.
   */
  @NonNull
  public final Group discountGroup;

  @NonNull
  public final TextInputEditText discountInput;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final ImageView incrementQuantity;

  @NonNull
  public final TextInputLayout price;

  @NonNull
  public final TextInputEditText priceInput;

  /**
   * Bound as a plain EditText, not a TextInputEditText like the three other inputs, so only the
   * EditText API is available through this field.
   */
  @NonNull
  public final EditText quantityInput;

  @NonNull
  public final RadioButton radioDiscount;

  @NonNull
  public final RadioButton radioDiscountNone;

  /**
   * The RadioGroup and the three RadioButtons are separate required lookups; this class wires no
   * check listener between them.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioIncrease;

  /**
   * Paired with settleDepositInput, settleDepositGroup and settleDepositLabel; all four are
   * separate ids, and each must be present for bind to succeed.
   */
  @NonNull
  public final TextInputLayout settleDeposit;

  @NonNull
  public final Group settleDepositGroup;

  @NonNull
  public final TextInputEditText settleDepositInput;

  @NonNull
  public final TextView settleDepositLabel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalPriceDesc;

  /**
   * Private and reached only from bind, so all twenty-three arguments arrive non-null.
   */
  private DialogOrderBinding(@NonNull ScrollView rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull ImageView decrementQuantity,
      @NonNull TextInputLayout discount, @NonNull Group discountGroup,
      @NonNull TextInputEditText discountInput, @NonNull TextView discountLabel,
      @NonNull ImageView incrementQuantity, @NonNull TextInputLayout price,
      @NonNull TextInputEditText priceInput, @NonNull EditText quantityInput,
      @NonNull RadioButton radioDiscount, @NonNull RadioButton radioDiscountNone,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioIncrease,
      @NonNull TextInputLayout settleDeposit, @NonNull Group settleDepositGroup,
      @NonNull TextInputEditText settleDepositInput, @NonNull TextView settleDepositLabel,
      @NonNull TextView title, @NonNull TextView totalPrice, @NonNull TextView totalPriceDesc) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.decrementQuantity = decrementQuantity;
    this.discount = discount;
    this.discountGroup = discountGroup;
    this.discountInput = discountInput;
    this.discountLabel = discountLabel;
    this.incrementQuantity = incrementQuantity;
    this.price = price;
    this.priceInput = priceInput;
    this.quantityInput = quantityInput;
    this.radioDiscount = radioDiscount;
    this.radioDiscountNone = radioDiscountNone;
    this.radioGroup = radioGroup;
    this.radioIncrease = radioIncrease;
    this.settleDeposit = settleDeposit;
    this.settleDepositGroup = settleDepositGroup;
    this.settleDepositInput = settleDepositInput;
    this.settleDepositLabel = settleDepositLabel;
    this.title = title;
    this.totalPrice = totalPrice;
    this.totalPriceDesc = totalPriceDesc;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent to size against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attachToParent is true, because attaching is done
    // with addView below; parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With twenty-two lookups in field order, a missing view near the end is found only after the
    // earlier ones succeed. Example: if only total_price_desc is absent, twenty-one lookups pass,
    // the last check breaks out with id = R.id.total_price_desc, and the exception names that id.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewFinder.findView(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewFinder.findView(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.decrement_quantity;
      ImageView decrementQuantity = ViewFinder.findView(rootView, id);
      if (decrementQuantity == null) {
        break missingId;
      }

      id = R.id.discount;
      TextInputLayout discount = ViewFinder.findView(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_group;
      Group discountGroup = ViewFinder.findView(rootView, id);
      if (discountGroup == null) {
        break missingId;
      }

      id = R.id.discount_input;
      TextInputEditText discountInput = ViewFinder.findView(rootView, id);
      if (discountInput == null) {
        break missingId;
      }

      id = R.id.discount_label;
      TextView discountLabel = ViewFinder.findView(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.increment_quantity;
      ImageView incrementQuantity = ViewFinder.findView(rootView, id);
      if (incrementQuantity == null) {
        break missingId;
      }

      id = R.id.price;
      TextInputLayout price = ViewFinder.findView(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_input;
      TextInputEditText priceInput = ViewFinder.findView(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.quantity_input;
      EditText quantityInput = ViewFinder.findView(rootView, id);
      if (quantityInput == null) {
        break missingId;
      }

      id = R.id.radio_discount;
      RadioButton radioDiscount = ViewFinder.findView(rootView, id);
      if (radioDiscount == null) {
        break missingId;
      }

      id = R.id.radio_discount_none;
      RadioButton radioDiscountNone = ViewFinder.findView(rootView, id);
      if (radioDiscountNone == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewFinder.findView(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_increase;
      RadioButton radioIncrease = ViewFinder.findView(rootView, id);
      if (radioIncrease == null) {
        break missingId;
      }

      id = R.id.settle_deposit;
      TextInputLayout settleDeposit = ViewFinder.findView(rootView, id);
      if (settleDeposit == null) {
        break missingId;
      }

      id = R.id.settle_deposit_group;
      Group settleDepositGroup = ViewFinder.findView(rootView, id);
      if (settleDepositGroup == null) {
        break missingId;
      }

      id = R.id.settle_deposit_input;
      TextInputEditText settleDepositInput = ViewFinder.findView(rootView, id);
      if (settleDepositInput == null) {
        break missingId;
      }

      id = R.id.settle_deposit_label;
      TextView settleDepositLabel = ViewFinder.findView(rootView, id);
      if (settleDepositLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewFinder.findView(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.total_price_desc;
      TextView totalPriceDesc = ViewFinder.findView(rootView, id);
      if (totalPriceDesc == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; because many parameters share
      // the TextView type, a swapped pair would still compile.
      return new DialogOrderBinding((ScrollView) rootView, cancel, confirm, decrementQuantity,
          discount, discountGroup, discountInput, discountLabel, incrementQuantity, price, priceInput,
          quantityInput, radioDiscount, radioDiscountNone, radioGroup, radioIncrease, settleDeposit,
          settleDepositGroup, settleDepositInput, settleDepositLabel, title, totalPrice,
          totalPriceDesc);
    }
    // The id here is the one that broke out of the block, turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
