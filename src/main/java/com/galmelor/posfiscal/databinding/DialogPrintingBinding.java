/*
 * Binds the dialog_printing layout: four MaterialButtons and two TextViews under a
 * ConstraintLayout root. The inflate overloads create the tree and defer to bind. bind resolves
 * the six ids in field order and stops at the first absent one with a NullPointerException naming
 * it; otherwise it passes all views to the private constructor. The binding only holds references,
 * and no method here sets visibility or listeners on the buttons.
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

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogPrintingBinding implements ViewBinding {
  /**
   * Narrowed to ConstraintLayout by getRoot; the cast in bind fails with ClassCastException for
   * any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final TextView printingDialogTitleTextView;

  @NonNull
  public final MaterialButton printoutButton;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final TextView statusPrintingTextView;

  /**
   * Called only from bind, once all six views are found.
   */
  private DialogPrintingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton okButton,
      @NonNull TextView printingDialogTitleTextView, @NonNull MaterialButton printoutButton,
      @NonNull MaterialButton retryButton, @NonNull TextView statusPrintingTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.printingDialogTitleTextView = printingDialogTitleTextView;
    this.printoutButton = printoutButton;
    this.retryButton = retryButton;
    this.statusPrintingTextView = statusPrintingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added with addView, so
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_printing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A missing okButton, for example, breaks out on the second check with id = R.id.okButton, and
    // later ids such as retryButton are then not checked at all.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewFinder.findView(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      MaterialButton okButton = ViewFinder.findView(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.printingDialogTitleTextView;
      TextView printingDialogTitleTextView = ViewFinder.findView(rootView, id);
      if (printingDialogTitleTextView == null) {
        break missingId;
      }

      id = R.id.printoutButton;
      MaterialButton printoutButton = ViewFinder.findView(rootView, id);
      if (printoutButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewFinder.findView(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.statusPrintingTextView;
      TextView statusPrintingTextView = ViewFinder.findView(rootView, id);
      if (statusPrintingTextView == null) {
        break missingId;
      }

      return new DialogPrintingBinding((ConstraintLayout) rootView, cancelButton, okButton,
          printingDialogTitleTextView, printoutButton, retryButton, statusPrintingTextView);
    }
    // Converts the failed int id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
