/*
 * Gives typed access to the item_sales_date layout: a date label and a RecyclerView nested inside
 * the row. bind resolves the RecyclerView first and then the date text, and fails with the
 * resource name of whichever is missing first. The inflate overloads only create the tree and call
 * bind.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ItemSalesDateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A list inside this row's view tree. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView salesContentRecyclerView;

  @NonNull
  public final TextView salesDateTextView;

  private ItemSalesDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView salesContentRecyclerView, @NonNull TextView salesDateTextView) {
    this.rootView = rootView;
    this.salesContentRecyclerView = salesContentRecyclerView;
    this.salesDateTextView = salesDateTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so this call returns the inflated root itself rather than the parent.
    // Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sales_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDateBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.salesContentRecyclerView;
      RecyclerView salesContentRecyclerView =
          (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (salesContentRecyclerView == null) {
        break missingId;
      }

      id = R.id.salesDateTextView;
      TextView salesDateTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (salesDateTextView == null) {
        break missingId;
      }

      return new ItemSalesDateBinding((ConstraintLayout) rootView, salesContentRecyclerView,
          salesDateTextView);
    }
    // When both views are missing, only salesContentRecyclerView is named, because its lookup runs
    // first and breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
