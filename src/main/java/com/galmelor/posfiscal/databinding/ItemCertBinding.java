/*
 * Binds a row layout with a certName view plus header and value text views for validFrom and
 * validTo, all under a ConstraintLayout root. Both inflate overloads end in bind. bind checks the
 * five child ids in order and returns a binding only when every one exists; otherwise it throws
 * with the name of the first absent id.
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

public final class ItemCertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView certName;

  /**
   * Header and value are separate views, and bind checks each pair's header before its value.
   */
  @NonNull
  public final TextView validFromHeader;

  @NonNull
  public final TextView validFromValue;

  @NonNull
  public final TextView validToHeader;

  @NonNull
  public final TextView validToValue;

  private ItemCertBinding(@NonNull ConstraintLayout rootView, @NonNull TextView certName,
      @NonNull TextView validFromHeader, @NonNull TextView validFromValue,
      @NonNull TextView validToHeader, @NonNull TextView validToValue) {
    this.rootView = rootView;
    this.certName = certName;
    this.validFromHeader = validFromHeader;
    this.validFromValue = validFromValue;
    this.validToHeader = validToHeader;
    this.validToValue = validToValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so bind receives the row's own root. The next step adds the row to parent
    // only on request, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If validToHeader and validToValue are both missing, the header is the one reported,
      // because it is checked first.
      id = R.id.certName;
      TextView certName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (certName == null) {
        break missingId;
      }

      id = R.id.validFromHeader;
      TextView validFromHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (validFromHeader == null) {
        break missingId;
      }

      id = R.id.validFromValue;
      TextView validFromValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (validFromValue == null) {
        break missingId;
      }

      id = R.id.validToHeader;
      TextView validToHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (validToHeader == null) {
        break missingId;
      }

      id = R.id.validToValue;
      TextView validToValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (validToValue == null) {
        break missingId;
      }

      // Argument order must mirror the constructor. All five views are TextViews, so a swap would
      // compile but assign fields to the wrong views.
      return new ItemCertBinding((ConstraintLayout) rootView, certName, validFromHeader,
          validFromValue, validToHeader, validToValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
