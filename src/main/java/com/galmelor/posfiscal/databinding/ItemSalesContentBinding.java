/*
 * Gives typed access to the five child views of the item_sales_content layout, whose root is a
 * ConstraintLayout. The inflate overloads create the tree and delegate to bind. bind looks up the
 * bill number, initials, printed warning, time and total sum views in that order and throws on the
 * first one that is missing. Fields are final, so a binding always refers to the views it was
 * built with.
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

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ItemSalesContentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView billNumberTextView;

  @NonNull
  public final TextView initialsTextView;

  /**
   * Declared as ImageView, so the view with ID printed_warning must be an ImageView or a subclass,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView printedWarning;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView totalSumTextView;

  private ItemSalesContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView billNumberTextView, @NonNull TextView initialsTextView,
      @NonNull ImageView printedWarning, @NonNull TextView timeTextView,
      @NonNull TextView totalSumTextView) {
    this.rootView = rootView;
    this.billNumberTextView = billNumberTextView;
    this.initialsTextView = initialsTextView;
    this.printedWarning = printedWarning;
    this.timeTextView = timeTextView;
    this.totalSumTextView = totalSumTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and no layout parameters
   * taken from a container.
   */
  @NonNull
  public static ItemSalesContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, inflate returns the layout's own root here and not the parent. When
    // attachToParent is true the root is added to parent afterwards, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_sales_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesContentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.billNumberTextView;
      TextView billNumberTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (billNumberTextView == null) {
        break missingId;
      }

      id = R.id.initialsTextView;
      TextView initialsTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (initialsTextView == null) {
        break missingId;
      }

      id = R.id.printed_warning;
      ImageView printedWarning = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (printedWarning == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.total_sum_text_view;
      TextView totalSumTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (totalSumTextView == null) {
        break missingId;
      }

      // Reachable only after all five lookups succeed. The root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ItemSalesContentBinding((ConstraintLayout) rootView, billNumberTextView,
          initialsTextView, printedWarning, timeTextView, totalSumTextView);
    }
    // id still holds the constant of the lookup that failed, so a missing time view reports the
    // name of R.id.time_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
