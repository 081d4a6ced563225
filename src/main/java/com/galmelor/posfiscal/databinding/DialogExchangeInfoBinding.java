/*
 * Holds typed references to the exchange-info dialog's views under a ConstraintLayout root: a
 * currency edit field, a currency spinner with its wrapping layout, a print checkbox and a title.
 * inflate builds the layout and hands the root to bind. bind looks up each required view by id and
 * either returns a binding or throws, naming the first view it did not find.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogExchangeInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText currencyEditInfo;

  @NonNull
  public final Spinner currencyInfoSpinner;

  @NonNull
  public final RelativeLayout currencySpinnerLayoutInfo;

  @NonNull
  public final CheckBox printInfoCheckBox;

  @NonNull
  public final TextView titleDialogTextView;

  private DialogExchangeInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText currencyEditInfo, @NonNull Spinner currencyInfoSpinner,
      @NonNull RelativeLayout currencySpinnerLayoutInfo, @NonNull CheckBox printInfoCheckBox,
      @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.currencyEditInfo = currencyEditInfo;
    this.currencyInfoSpinner = currencyInfoSpinner;
    this.currencySpinnerLayoutInfo = currencySpinnerLayoutInfo;
    this.printInfoCheckBox = printInfoCheckBox;
    this.titleDialogTextView = titleDialogTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the root takes parent-derived layout params but is not
    // yet added. attachToParent then adds it explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exchange_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. When a lookup returns null and the block is left,
    // id still holds the view that was missing.
    missingId: {
      id = 2131296734;
      EditText currencyEdit = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (currencyEdit == null) {
        break missingId;
      }

      id = 2131296735;
      Spinner currencySpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
      if (currencySpinner == null) {
        break missingId;
      }

      id = 2131296738;
      RelativeLayout currencySpinnerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (currencySpinnerLayout == null) {
        break missingId;
      }

      id = 2131297334;
      CheckBox printCheckBox = (CheckBox) ViewFinder.findChildViewById(rootView, id);
      if (printCheckBox == null) {
        break missingId;
      }

      id = 2131297679;
      TextView titleDialogTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing view is reported
      // before a wrong root type would be.
      return new DialogExchangeInfoBinding((ConstraintLayout) rootView, currencyEdit,
          currencySpinner, currencySpinnerLayout, printCheckBox, titleDialogTextView);
    }
    // Turns the stored numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
