/*
 * Binds view_refresh_toolbar: a ConstraintLayout root holding back and refresh ImageViews and a
 * title TextView. header is the root itself, cast again rather than looked up. inflate delegates
 * to bind, which resolves each child through ViewFinder.findView and throws NullPointerException
 * naming the first ID it cannot find.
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

public final class ViewRefreshToolbarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final TextView title;

  private ViewRefreshToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout header, @NonNull ImageView refresh, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.refresh = refresh;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefreshToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRefreshToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind sees the toolbar root. A true attachToParent requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.view_refresh_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRefreshToolbarBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Lookups run back, refresh, title, and the first null one decides which ID the message names.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewFinder.findView(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Cast right after back is found, so a root of the wrong type throws ClassCastException
      // before refresh or title is checked.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.refresh;
      ImageView refresh = (ImageView) ViewFinder.findView(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewRefreshToolbarBinding((ConstraintLayout) rootView, back, header, refresh,
          title);
    }
    // Only reached by a break; id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
