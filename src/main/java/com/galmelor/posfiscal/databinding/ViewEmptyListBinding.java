/*
 * Binds the view_empty_list layout, whose ConstraintLayout root is exposed both through getRoot
 * and as emptyView, plus one TextView for the message. inflate creates the tree and delegates to
 * bind. bind finds the message by ID through ViewFinder.findView and throws NullPointerException
 * naming it if it is absent.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ViewEmptyListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final TextView noContentMessage;

  private ViewEmptyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyView, @NonNull TextView noContentMessage) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.noContentMessage = noContentMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout's own root. Attaching by hand below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyListBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException even when noContentMessage exists.
    ConstraintLayout emptyView = (ConstraintLayout) rootView;

    // With a single lookup, id can only hold R.id.noContentMessage when the error path is taken.
    int id;
    missingId: {
      id = R.id.noContentMessage;
      TextView noContentMessage = (TextView) ViewFinder.findView(rootView, id);
      if (noContentMessage == null) {
        break missingId;
      }

      return new ViewEmptyListBinding((ConstraintLayout) rootView, emptyView, noContentMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
