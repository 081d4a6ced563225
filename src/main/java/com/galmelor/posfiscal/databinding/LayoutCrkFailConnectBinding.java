/*
 * Gives typed access to the layout_crk_fail_connect layout: an info text, a status image, a retry
 * button and an error text under a ConstraintLayout root. bind resolves these four IDs in that
 * order and throws with the resource name of the first one missing. The inflate overloads create
 * the tree from the layout and hand its root to bind. The binding only exposes the views and wires
 * no listeners.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class LayoutCrkFailConnectBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView crkFailInfoTextView;

  @NonNull
  public final ImageView crkStatusImageView;

  /**
   * Exposed as a Button so callers can attach a click handler; the binding sets none.
   */
  @NonNull
  public final Button crkTryAgainButton;

  @NonNull
  public final TextView errorCrkTextView;

  private LayoutCrkFailConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView crkFailInfoTextView, @NonNull ImageView crkStatusImageView,
      @NonNull Button crkTryAgainButton, @NonNull TextView errorCrkTextView) {
    this.rootView = rootView;
    this.crkFailInfoTextView = crkFailInfoTextView;
    this.crkStatusImageView = crkStatusImageView;
    this.crkTryAgainButton = crkTryAgainButton;
    this.errorCrkTextView = errorCrkTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCrkFailConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCrkFailConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflated root is returned directly. It is added to parent below only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_crk_fail_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCrkFailConnectBinding bind(@NonNull View rootView) {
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

      id = R.id.crkTryAgainButton;
      Button crkTryAgainButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (crkTryAgainButton == null) {
        break missingId;
      }

      id = R.id.error_crk_text_view;
      TextView errorCrkTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (errorCrkTextView == null) {
        break missingId;
      }

      // All four views were found, but the root cast still needs a ConstraintLayout at the top of
      // the layout.
      return new LayoutCrkFailConnectBinding((ConstraintLayout) rootView, crkFailInfoTextView,
          crkStatusImageView, crkTryAgainButton, errorCrkTextView);
    }
    // A missing error text, for example, passes the first three lookups and reports
    // R.id.error_crk_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
