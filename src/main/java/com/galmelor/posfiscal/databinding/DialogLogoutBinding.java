/*
 * Wraps the views of the dialog_logout layout in a single object. The inflate overloads build the
 * view tree from that layout and pass its root to bind, which looks up four required TextViews by
 * id and hands them, with the root, to the private constructor; a root inflated elsewhere can go
 * straight to bind. Afterwards callers reach the children through the public final fields and the
 * root through getRoot, and nothing in the class changes once it is built.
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

import views.ViewFinder;

public final class DialogLogoutBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot, whose return type narrows the ViewBinding root to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final TextView logOutConfirmation;

  @NonNull
  public final TextView titleDialogTextView;

  private DialogLogoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTextView,
      @NonNull TextView confirmTextView, @NonNull TextView logOutConfirmation,
      @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.confirmTextView = confirmTextView;
    this.logOutConfirmation = logOutConfirmation;
    this.titleDialogTextView = titleDialogTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only lends layout params here, and
    // attaching happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each miss breaks out of the block with id still holding the failed lookup, so only the first
    // absent view is named even if several are missing.
    missingId: {
      id = R.id.cancel_text_view;
      TextView cancelTextView = ViewFinder.findView(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.confirm_text_view;
      TextView confirmTextView = ViewFinder.findView(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.log_out_confirmation;
      TextView logOutConfirmation = ViewFinder.findView(rootView, id);
      if (logOutConfirmation == null) {
        break missingId;
      }

      id = R.id.title_dialog_text_view;
      TextView titleDialogTextView = ViewFinder.findView(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      return new DialogLogoutBinding((ConstraintLayout) rootView, cancelTextView, confirmTextView,
          logOutConfirmation, titleDialogTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
