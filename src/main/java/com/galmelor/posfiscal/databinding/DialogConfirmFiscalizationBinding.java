/*
 * Binds the dialog_confirm_fiscalization layout, exposing a confirm button, a description text and
 * a logo image beside the ConstraintLayout root. The inflate methods build the view tree and call
 * bind. bind finds the three children by id and constructs the binding, or throws a
 * NullPointerException naming the first one not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

public final class DialogConfirmFiscalizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirm;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView logo;

  /**
   * Private so that only bind, after all three lookups succeed, can create an instance.
   */
  private DialogConfirmFiscalizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirm, @NonNull TextView description, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.description = description;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmFiscalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmFiscalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from the parent, and it is attached by addView only on request,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_confirm_fiscalization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the final cast throws a ClassCastException.
   */
  @NonNull
  public static DialogConfirmFiscalizationBinding bind(@NonNull View rootView) {
    // id holds the id of the last looked-up view, reported if that view is missing.
    int id;
    // Lookups run as confirm, description, logo; the first null breaks here and is the only id
    // reported.
    missingId: {
      id = R.id.confirm;
      MaterialButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new DialogConfirmFiscalizationBinding((ConstraintLayout) rootView, confirm,
          description, logo);
    }
    // The id holds the failed lookup, and it is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
