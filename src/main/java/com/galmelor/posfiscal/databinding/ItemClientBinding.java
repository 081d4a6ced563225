/*
 * Binds a row layout holding clientNameTextView and taxNumberTextView under a ConstraintLayout
 * root. Inflation hands the root to bind, which looks up both views and throws naming the first
 * missing id.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import androidx.viewbinding.ViewBindings;

public final class ItemClientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clientNameTextView;

  @NonNull
  public final TextView taxNumberTextView;

  /**
   * Only bind calls this, after both lookups succeed, so neither field can be null.
   */
  private ItemClientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clientNameTextView, @NonNull TextView taxNumberTextView) {
    this.rootView = rootView;
    this.clientNameTextView = clientNameTextView;
    this.taxNumberTextView = taxNumberTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params only. Attaching happens below when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The name view is checked first, so a layout lacking both views reports clientNameTextView.
      id = R.id.clientNameTextView;
      TextView clientNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientNameTextView == null) {
        break missingId;
      }

      id = R.id.taxNumberTextView;
      TextView taxNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taxNumberTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the row's top element is not a ConstraintLayout.
      return new ItemClientBinding((ConstraintLayout) rootView, clientNameTextView,
          taxNumberTextView);
    }
    // Turns the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
