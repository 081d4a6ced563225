/*
 * Binds the view_edit_toolbar layout: a ConstraintLayout root holding back and edit ImageViews and
 * a title TextView. The header field is not looked up; it is the root itself cast again, so header
 * and getRoot return the same object. inflate delegates to bind, which throws NullPointerException
 * with the resource name of the first view that ViewFinder.findView did not find.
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

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ViewEditToolbarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView edit;

  /**
   * Same instance as rootView, so changes made through header affect the whole toolbar root.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  private ViewEditToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView edit, @NonNull ConstraintLayout header, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.edit = edit;
    this.header = header;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root, not the parent, is passed to bind.
    // Attaching happens afterwards by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_edit_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditToolbarBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Lookup order is back, edit, title. header sits between them but has no null check and cannot
    // take the error path.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewFinder.findView(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = (ImageView) ViewFinder.findView(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // Cast in the middle of the lookups: a root of another type throws ClassCastException before
      // title is looked up, while a missing back or edit is still reported first.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewEditToolbarBinding((ConstraintLayout) rootView, back, edit, header, title);
    }
    // Only a break reaches this line, and id then holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
