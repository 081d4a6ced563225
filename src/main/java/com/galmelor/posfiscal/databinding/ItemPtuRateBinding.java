/*
 * Binds item_ptu_rate, a ConstraintLayout root with two required TextViews, ptuRowDescTextView and
 * ptuValueTextView; inflate builds the tree, and bind returns a holder for them or throws a
 * NullPointerException naming the first one missing.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPtuRateBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView ptuRowDescTextView;

  public final TextView ptuValueTextView;

  private ItemPtuRateBinding(ConstraintLayout rootView,
      TextView ptuRowDescTextView, TextView ptuValueTextView) {
    this.rootView = rootView;
    this.ptuRowDescTextView = ptuRowDescTextView;
    this.ptuValueTextView = ptuValueTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemPtuRateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is dereferenced when attachToParent is true, so it must be non-null then; inflate
   * itself is told not to attach, so bind gets the item root.
   */
  public static ItemPtuRateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ptu_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPtuRateBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The two lookups run in order, so when both views are absent the message names only
    // ptuRowDescTextView, because the first break ends the search.
    missingId: {
      id = R.id.ptuRowDescTextView;
      TextView ptuRowDescTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.ptuRowDescTextView);
      if (ptuRowDescTextView == null) {
        break missingId;
      }

      id = R.id.ptuValueTextView;
      TextView ptuValueTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.ptuValueTextView);
      if (ptuValueTextView == null) {
        break missingId;
      }

      // Casts the root only after both lookups pass; a different root type fails here with
      // ClassCastException.
      return new ItemPtuRateBinding((ConstraintLayout) rootView, ptuRowDescTextView,
          ptuValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
