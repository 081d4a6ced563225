/*
 * Holds typed references to the views of the layout_error layout, whose root is a ScrollView
 * containing two MaterialButtons, an ImageView and six TextViews. Callers either inflate the
 * layout through one of the two inflate overloads or pass an already inflated root to bind. Both
 * paths end in bind, which looks up each view by ID through ViewFinder.findView and hands them all
 * to the private constructor. Every field is final and set once, so a binding reflects the view
 * tree at the moment it was bound. A missing view makes bind throw rather than return a partial
 * binding.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class LayoutErrorBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView errorCode;

  @NonNull
  public final TextView errorCodeDesc;

  @NonNull
  public final TextView errorDesc;

  @NonNull
  public final TextView errorDeviceNumber;

  @NonNull
  public final TextView errorDeviceNumberDesc;

  @NonNull
  public final ImageView errorImageView;

  @NonNull
  public final TextView errorInfo;

  @NonNull
  public final MaterialButton exportButton;

  /**
   * Private so that bind is the only way to build an instance; it stores its arguments without
   * checking them and relies on bind having already rejected null lookups.
   */
  private LayoutErrorBinding(@NonNull ScrollView rootView, @NonNull MaterialButton actionButton,
      @NonNull TextView errorCode, @NonNull TextView errorCodeDesc, @NonNull TextView errorDesc,
      @NonNull TextView errorDeviceNumber, @NonNull TextView errorDeviceNumberDesc,
      @NonNull ImageView errorImageView, @NonNull TextView errorInfo,
      @NonNull MaterialButton exportButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.errorCode = errorCode;
    this.errorCodeDesc = errorCodeDesc;
    this.errorDesc = errorDesc;
    this.errorDeviceNumber = errorDeviceNumber;
    this.errorDeviceNumberDesc = errorDeviceNumberDesc;
    this.errorImageView = errorImageView;
    this.errorInfo = errorInfo;
    this.exportButton = exportButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout params, and
    // attaching is done by hand below, so bind still receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, so a parent is
      // required whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this labelled block to the error path, and only when all nine
    // views are found does the block return. Lookups run in field order: if errorCode is found but
    // errorCodeDesc is not, id still holds R.id.errorCodeDesc and the message names that view.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = (MaterialButton) ViewFinder.findView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.errorCode;
      TextView errorCode = (TextView) ViewFinder.findView(rootView, id);
      if (errorCode == null) {
        break missingId;
      }

      id = R.id.errorCodeDesc;
      TextView errorCodeDesc = (TextView) ViewFinder.findView(rootView, id);
      if (errorCodeDesc == null) {
        break missingId;
      }

      id = R.id.errorDesc;
      TextView errorDesc = (TextView) ViewFinder.findView(rootView, id);
      if (errorDesc == null) {
        break missingId;
      }

      id = R.id.errorDeviceNumber;
      TextView errorDeviceNumber = (TextView) ViewFinder.findView(rootView, id);
      if (errorDeviceNumber == null) {
        break missingId;
      }

      id = R.id.errorDeviceNumberDesc;
      TextView errorDeviceNumberDesc = (TextView) ViewFinder.findView(rootView, id);
      if (errorDeviceNumberDesc == null) {
        break missingId;
      }

      id = R.id.errorImageView;
      ImageView errorImageView = (ImageView) ViewFinder.findView(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      id = R.id.errorInfo;
      TextView errorInfo = (TextView) ViewFinder.findView(rootView, id);
      if (errorInfo == null) {
        break missingId;
      }

      id = R.id.export_button;
      MaterialButton exportButton = (MaterialButton) ViewFinder.findView(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // ScrollView therefore fails with ClassCastException instead of the missing-view message.
      return new LayoutErrorBinding((ScrollView) rootView, actionButton, errorCode, errorCodeDesc,
          errorDesc, errorDeviceNumber, errorDeviceNumberDesc, errorImageView, errorInfo,
          exportButton);
    }
    // Reached only through a break, since the block ends in a return. getResourceName turns the
    // numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
