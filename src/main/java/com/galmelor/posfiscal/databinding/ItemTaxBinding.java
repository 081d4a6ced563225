/*
 * Gives typed access to the three text views of the item_tax layout. bind looks them up in order
 * under the ConstraintLayout root. On the first null result it turns the failing id into its
 * resource name for the exception message. The inflate overloads create the view tree and delegate
 * to bind.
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

public final class ItemTaxBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ptuDescTextView;

  @NonNull
  public final TextView taxCodeTextView;

  @NonNull
  public final TextView taxRateTextView;

  private ItemTaxBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ptuDescTextView,
      @NonNull TextView taxCodeTextView, @NonNull TextView taxRateTextView) {
    this.rootView = rootView;
    this.ptuDescTextView = ptuDescTextView;
    this.taxCodeTextView = taxCodeTextView;
    this.taxRateTextView = taxRateTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach fixed to false means the returned View is always the layout root, which
   * bind then casts. The manual addView needs a non-null parent.
   */
  @NonNull
  public static ItemTaxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ptu_desc_text_view;
      TextView ptuDescTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (ptuDescTextView == null) {
        break missingId;
      }

      id = 2131297613;
      TextView taxCodeTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxCodeTextView == null) {
        break missingId;
      }

      id = 2131297627;
      TextView taxRateTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (taxRateTextView == null) {
        break missingId;
      }

      // The root cast means the top element of item_tax must be a ConstraintLayout. Otherwise bind
      // throws ClassCastException even after all three lookups succeed.
      return new ItemTaxBinding((ConstraintLayout) rootView, ptuDescTextView, taxCodeTextView,
          taxRateTextView);
    }
    // getResourceName throws Resources.NotFoundException for an id it cannot resolve, and that
    // exception then replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
