/*
 * Gives typed access to the item_tax_edit layout: a check box, a percent sign label, a tax code
 * label and an editable rate field. bind resolves them in that order under the ConstraintLayout
 * root, stops at the first missing ID and reports its resource name. The inflate overloads create
 * the tree from the layout and hand the root to bind.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ItemTaxEditBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the CheckBox found under except_check_box. Its checked state is neither read nor set in
   * this class.
   */
  @NonNull
  public final CheckBox exceptCheckBox;

  @NonNull
  public final TextView percentCharTextView;

  @NonNull
  public final TextView taxEditCodeTextView;

  /**
   * Typed as EditText rather than TextView, so callers can read the user's input through this
   * field. The view with ID taxEditRatePlainText must be an EditText or a subclass.
   */
  @NonNull
  public final EditText taxEditRatePlainText;

  private ItemTaxEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox exceptCheckBox, @NonNull TextView percentCharTextView,
      @NonNull TextView taxEditCodeTextView, @NonNull EditText taxEditRatePlainText) {
    this.rootView = rootView;
    this.exceptCheckBox = exceptCheckBox;
    this.percentCharTextView = percentCharTextView;
    this.taxEditCodeTextView = taxEditCodeTextView;
    this.taxEditRatePlainText = taxEditRatePlainText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the returned View is the inflated root, not the parent. Passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_tax_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxEditBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.except_check_box;
      CheckBox exceptCheckBox = (CheckBox) ViewFinder.findChildViewById(rootView, id);
      if (exceptCheckBox == null) {
        break missingId;
      }

      id = R.id.percent_char_text_view;
      TextView percentCharTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (percentCharTextView == null) {
        break missingId;
      }

      id = R.id.taxEditCodeTextView;
      TextView taxEditCodeTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxEditCodeTextView == null) {
        break missingId;
      }

      id = R.id.taxEditRatePlainText;
      EditText taxEditRatePlainText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (taxEditRatePlainText == null) {
        break missingId;
      }

      // Reached only once all four lookups return non-null views, so every public field is set.
      return new ItemTaxEditBinding((ConstraintLayout) rootView, exceptCheckBox,
          percentCharTextView, taxEditCodeTextView, taxEditRatePlainText);
    }
    // For example, if only the rate field is absent, the first three lookups pass and the message
    // names R.id.taxEditRatePlainText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
