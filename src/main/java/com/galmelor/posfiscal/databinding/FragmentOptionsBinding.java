/*
 * Binds the views of one inflated layout whose root is a ScrollView. inflate creates the tree from
 * a layout resource and passes its root to bind, which finds four MaterialButtons and an included
 * toolbar under it. It then returns an object whose fields expose them directly. A missing button
 * or toolbar stops binding with an exception naming the absent resource, while container is the
 * scroll root itself.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentOptionsBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ScrollView, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton autoLogoutButton;

  @NonNull
  public final MaterialButton certificateRefreshButton;

  /**
   * Refers to the same ScrollView as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final MaterialButton offlineMode;

  @NonNull
  public final MaterialButton readOnlyMode;

  @NonNull
  public final ViewToolbarBinding toolbar;

  private FragmentOptionsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton autoLogoutButton,
      @NonNull MaterialButton certificateRefreshButton, @NonNull ScrollView container,
      @NonNull MaterialButton offlineMode, @NonNull MaterialButton readOnlyMode,
      @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.autoLogoutButton = autoLogoutButton;
    this.certificateRefreshButton = certificateRefreshButton;
    this.container = container;
    this.offlineMode = offlineMode;
    this.readOnlyMode = readOnlyMode;
    this.toolbar = toolbar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind needs; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(2131492975, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Any break lands after the block with id naming the failed lookup; buttons already found are
    // discarded.
    missingId: {
      id = 2131296500;
      MaterialButton autoLogoutButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (autoLogoutButton == null) {
        break missingId;
      }

      id = 2131296593;
      MaterialButton certificateRefreshButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (certificateRefreshButton == null) {
        break missingId;
      }

      // Sets no id, because reading the root cannot fail except by the cast.
      ScrollView container = (ScrollView) rootView;

      id = 2131297237;
      MaterialButton offlineMode = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (offlineMode == null) {
        break missingId;
      }

      id = 2131297399;
      MaterialButton readOnlyMode = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (readOnlyMode == null) {
        break missingId;
      }

      id = 2131297685;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is handed to ViewToolbarBinding.bind rather than stored as is; exceptions
      // from that call leave this method without passing through the error path below.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      return new FragmentOptionsBinding((ScrollView) rootView, autoLogoutButton,
          certificateRefreshButton, container, offlineMode, readOnlyMode, binding_toolbar);
    }
    // A failed readOnlyMode lookup, for example, leaves id at 2131297399, and getResourceName
    // turns that id into the name reported in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
