/*
 * Wraps the item_type_product layout, whose root is itself a single TextView. Both the root and
 * typeProductTextView refer to that same view, and bind performs no child lookups.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelor.posfiscal.R;

public final class ItemTypeProductBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView typeProductTextView;

  private ItemTypeProductBinding(@NonNull TextView rootView,
      @NonNull TextView typeProductTextView) {
    this.rootView = rootView;
    this.typeProductTextView = typeProductTextView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeProductBinding bind(@NonNull View rootView) {
    // Without this check, casting null below would succeed and produce a binding whose declared
    // non-null fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other View type throws ClassCastException here.
    TextView typeProductTextView = (TextView) rootView;

    return new ItemTypeProductBinding((TextView) rootView, typeProductTextView);
  }
}
