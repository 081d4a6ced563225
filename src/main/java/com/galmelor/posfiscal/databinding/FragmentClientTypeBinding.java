/*
 * Gives typed access to the fragment_client_type layout: two MaterialButtons, a logo image and two
 * text views, all under a ScrollView root. inflate creates the hierarchy and hands its root to
 * bind. bind checks the five ids in order and either builds the binding or throws, naming the
 * first id it could not find.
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

/**
 * Construction goes only through bind and the private constructor, so a live instance holds all
 * five views.
 */
public final class FragmentClientTypeBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton currentClientButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialButton newClientButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentClientTypeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton currentClientButton, @NonNull ImageView logo,
      @NonNull MaterialButton newClientButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.currentClientButton = currentClientButton;
    this.logo = logo;
    this.newClientButton = newClientButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the root is added afterwards, so the
    // returned binding still wraps the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_client_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere; it must be a ScrollView, as the cast on construction
   * requires.
   */
  @NonNull
  public static FragmentClientTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.currentClientButton;
      // currentClientButton and newClientButton are declared as MaterialButton, so the views
      // carrying these ids in the layout are expected to be of that type.
      MaterialButton currentClientButton = ViewFinder.findChildViewById(rootView, id);
      if (currentClientButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewFinder.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.newClientButton;
      MaterialButton newClientButton = ViewFinder.findChildViewById(rootView, id);
      if (newClientButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Returned only after all five checks have passed.
      return new FragmentClientTypeBinding((ScrollView) rootView, currentClientButton, logo,
          newClientButton, subtitle, title);
    }
    // id still holds the failed lookup, e.g. a layout lacking subtitle reports
    // "com.galmelor.posfiscal:id/subtitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
