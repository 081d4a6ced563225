/*
 * Binds the dialog_share_file layout: cancel, send and title text views, an email edit field and a
 * progress bar. inflate produces the view tree and bind resolves the children in the order cancel,
 * email, progressBar, send, title, stopping at the first one missing. The container field is the
 * root view itself, so container and getRoot return the same ConstraintLayout object.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogShareFileBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Same object as rootView. It is exposed as a public field, whereas rootView is reached only
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText email;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView send;

  @NonNull
  public final TextView title;

  private DialogShareFileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ConstraintLayout container, @NonNull EditText email,
      @NonNull ProgressBar progressBar, @NonNull TextView send, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.container = container;
    this.email = email;
    this.progressBar = progressBar;
    this.send = send;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand only when asked; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_share_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareFileBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the error message can name the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // There is no lookup here: the root itself is used, so id is left unchanged and a
      // missing-view error can never name the container. A root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.email;
      EditText email = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogShareFileBinding((ConstraintLayout) rootView, cancel, container, email,
          progressBar, send, title);
    }
    // If the email field is absent, for example, id still equals R.id.email here, and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
