/*
 * Binds the dialog_payment_terminal layout to three TextViews under a ConstraintLayout root.
 * Either inflate overload inflates that layout and hands the root to bind. bind looks up each id
 * and returns the binding only when all three exist; otherwise it throws with the name of the
 * first missing one.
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

public final class DialogPaymentTerminalBinding implements ViewBinding {
  /**
   * Returned by getRoot as ConstraintLayout; bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView titleDialogTextView;

  private DialogPaymentTerminalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView infoText, @NonNull TextView titleDialogTextView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.infoText = infoText;
    this.titleDialogTextView = titleDialogTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the inflater sees the parent only for layout params; a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_payment_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentTerminalBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Example: if cancel and infoText resolve but title_dialog_text_view does not, id is left at
    // R.id.title_dialog_text_view and the error names it.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewFinder.findView(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewFinder.findView(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.title_dialog_text_view;
      TextView titleDialogTextView = ViewFinder.findView(rootView, id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      return new DialogPaymentTerminalBinding((ConstraintLayout) rootView, cancel, infoText,
          titleDialogTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
