/*
 * Gives typed access to the item_user layout: a cashier text, a cashier title and an initials text
 * under a ConstraintLayout root. bind looks up these three IDs in that order and throws with the
 * resource name of the first one missing. The inflate overloads create the tree from the layout
 * and pass its root to bind.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ItemUserBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cashierTextView;

  @NonNull
  public final TextView cashierTitleTextView;

  /**
   * Found by R.id.initialsTextView, the same constant that ItemSalesContentBinding looks up in its
   * own layout.
   */
  @NonNull
  public final TextView initialsTextView;

  private ItemUserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cashierTextView,
      @NonNull TextView cashierTitleTextView, @NonNull TextView initialsTextView) {
    this.rootView = rootView;
    this.cashierTextView = cashierTextView;
    this.cashierTitleTextView = cashierTitleTextView;
    this.initialsTextView = initialsTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflated root is returned and added to parent only on request. A
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cashier_text_view;
      TextView cashierTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cashierTextView == null) {
        break missingId;
      }

      id = R.id.cashier_title_text_view;
      TextView cashierTitleTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cashierTitleTextView == null) {
        break missingId;
      }

      id = R.id.initialsTextView;
      TextView initialsTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (initialsTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast requires a ConstraintLayout root.
      return new ItemUserBinding((ConstraintLayout) rootView, cashierTextView, cashierTitleTextView,
          initialsTextView);
    }
    // For example, a layout lacking cashier_title_text_view passes the first lookup and reports
    // R.id.cashier_title_text_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
