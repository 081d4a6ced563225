/*
 * Binds item_product_type, whose ConstraintLayout root must contain one TextView,
 * productTypeTextView; inflate builds the tree, and bind returns a holder for both or throws a
 * NullPointerException naming that id.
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

public final class ItemProductTypeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView productTypeTextView;

  private ItemProductTypeBinding(ConstraintLayout rootView,
      TextView productTypeTextView) {
    this.rootView = rootView;
    this.productTypeTextView = productTypeTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemProductTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemProductTypeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root rather than parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_product_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemProductTypeBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.productTypeTextView;
      TextView productTypeTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.productTypeTextView);
      if (productTypeTextView == null) {
        break missingId;
      }

      // With a single lookup, productTypeTextView is the only id the throw can report; a root that
      // is not a ConstraintLayout fails separately here with ClassCastException.
      return new ItemProductTypeBinding((ConstraintLayout) rootView, productTypeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
