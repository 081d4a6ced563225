/*
 * Gives typed access to the seven child views of the dialog_bill layout, with the ConstraintLayout
 * root exposed through getRoot. Both inflate methods build the view tree and delegate to bind.
 * bind finds each child by id below the root and passes them to the private constructor. If a
 * child is absent, bind throws a NullPointerException naming the first id not found, so a built
 * binding never holds a null field.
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

import com.galmelor.posfiscal.R;

public final class DialogBillBinding implements ViewBinding {
  /**
   * Reached through getRoot; the seven public fields are views inside this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customerDataTextView;

  @NonNull
  public final TextView editCustomerTextView;

  @NonNull
  public final ImageView editImageView;

  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final TextView removeCustomerTextView;

  @NonNull
  public final ImageView removeImageView;

  @NonNull
  public final ConstraintLayout removeLayout;

  /**
   * Private so that only bind, after all seven lookups succeed, can create an instance.
   */
  private DialogBillBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customerDataTextView, @NonNull TextView editCustomerTextView,
      @NonNull ImageView editImageView, @NonNull ConstraintLayout editLayout,
      @NonNull TextView removeCustomerTextView, @NonNull ImageView removeImageView,
      @NonNull ConstraintLayout removeLayout) {
    this.rootView = rootView;
    this.customerDataTextView = customerDataTextView;
    this.editCustomerTextView = editCustomerTextView;
    this.editImageView = editImageView;
    this.editLayout = editLayout;
    this.removeCustomerTextView = removeCustomerTextView;
    this.removeImageView = removeImageView;
    this.removeLayout = removeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching, so the root gets layout params from the parent.
   * It then attaches by addView only when asked, and in that case it needs a non-null parent.
   */
  @NonNull
  public static DialogBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the final cast throws a ClassCastException. The seven
   * ids may sit at any depth below it.
   */
  @NonNull
  public static DialogBillBinding bind(@NonNull View rootView) {
    // id holds the id of the last looked-up view, reported if that view is missing.
    int id;
    // Every null result jumps past the return to the error path; because lookups run in a fixed
    // order, a layout lacking both edit_layout and remove_layout reports edit_layout.
    missingId: {
      id = R.id.customer_data_text_view;
      TextView customerDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerDataTextView == null) {
        break missingId;
      }

      id = R.id.edit_customer_text_view;
      TextView editCustomerTextView = ViewBindings.findChildViewById(rootView, id);
      if (editCustomerTextView == null) {
        break missingId;
      }

      id = R.id.edit_image_view;
      ImageView editImageView = ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.remove_customer_text_view;
      TextView removeCustomerTextView = ViewBindings.findChildViewById(rootView, id);
      if (removeCustomerTextView == null) {
        break missingId;
      }

      id = R.id.remove_image_view;
      ImageView removeImageView = ViewBindings.findChildViewById(rootView, id);
      if (removeImageView == null) {
        break missingId;
      }

      id = R.id.remove_layout;
      ConstraintLayout removeLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new DialogBillBinding((ConstraintLayout) rootView, customerDataTextView,
          editCustomerTextView, editImageView, editLayout, removeCustomerTextView, removeImageView,
          removeLayout);
    }
    // The id holds the lookup that failed, and its resource name is put into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
