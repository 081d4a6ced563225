/*
 * Gives typed access to the layout_crk_success_connect layout: an info text and a status image
 * under a ConstraintLayout root. bind looks them up with R.id.crkFailInfoTextView and
 * R.id.crkStatusImageView, the same constants LayoutCrkFailConnectBinding uses. It throws with the
 * resource name of the first one missing.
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

public final class LayoutCrkSuccessConnectBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named crkFailInfoTextView here as well, because bind resolves it with
   * R.id.crkFailInfoTextView.
   */
  @NonNull
  public final TextView crkFailInfoTextView;

  @NonNull
  public final ImageView crkStatusImageView;

  private LayoutCrkSuccessConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView crkFailInfoTextView, @NonNull ImageView crkStatusImageView) {
    this.rootView = rootView;
    this.crkFailInfoTextView = crkFailInfoTextView;
    this.crkStatusImageView = crkStatusImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCrkSuccessConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCrkSuccessConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflated root is returned and added to parent only if attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_crk_success_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCrkSuccessConnectBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.crkFailInfoTextView;
      TextView crkFailInfoTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (crkFailInfoTextView == null) {
        break missingId;
      }

      id = R.id.crkStatusImageView;
      ImageView crkStatusImageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (crkStatusImageView == null) {
        break missingId;
      }

      return new LayoutCrkSuccessConnectBinding((ConstraintLayout) rootView, crkFailInfoTextView,
          crkStatusImageView);
    }
    // If the info text is missing, the status image lookup never runs, so only
    // R.id.crkFailInfoTextView is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
