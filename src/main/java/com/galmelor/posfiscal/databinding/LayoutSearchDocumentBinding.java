/*
 * Binds the layout_search_document layout with the same three fields and lookups as
 * LayoutSearchBinding: a hint TextView, an ImageView and a platform SearchView under a
 * ConstraintLayout root. That layout must therefore keep these IDs and view types in step with
 * this class. inflate builds the tree and delegates to bind, which resolves each child through
 * ViewFinder.findView. bind throws NullPointerException naming the first ID that is not found.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class LayoutSearchDocumentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchHintTextView;

  @NonNull
  public final ImageView searchImageView;

  /**
   * The cast in bind requires this ID to resolve to an android.widget.SearchView or a subclass of
   * it.
   */
  @NonNull
  public final SearchView searchSearchView;

  private LayoutSearchDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchHintTextView, @NonNull ImageView searchImageView,
      @NonNull SearchView searchSearchView) {
    this.rootView = rootView;
    this.searchHintTextView = searchHintTextView;
    this.searchImageView = searchImageView;
    this.searchSearchView = searchSearchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind always receives the inflated ConstraintLayout. A
    // given parent only provides layout params.
    View root = inflater.inflate(R.layout.layout_search_document, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchDocumentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // The lookups stop at the first null: for example, if searchHintTextView is missing, the other
    // two are never looked up and the message names searchHintTextView.
    missingId: {
      id = R.id.searchHintTextView;
      TextView searchHintTextView = (TextView) ViewFinder.findView(rootView, id);
      if (searchHintTextView == null) {
        break missingId;
      }

      id = R.id.searchImageView;
      ImageView searchImageView = (ImageView) ViewFinder.findView(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      id = R.id.searchSearchView;
      SearchView searchSearchView = (SearchView) ViewFinder.findView(rootView, id);
      if (searchSearchView == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a missing child is reported before a wrong root
      // type.
      return new LayoutSearchDocumentBinding((ConstraintLayout) rootView, searchHintTextView,
          searchImageView, searchSearchView);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
