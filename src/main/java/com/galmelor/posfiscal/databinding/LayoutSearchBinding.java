/*
 * Wraps the layout_search layout, a ConstraintLayout with a hint TextView, an ImageView and a
 * platform SearchView, in a binding whose final fields are filled once. inflate creates the tree
 * and delegates to bind. bind looks up the three views by ID with ViewFinder.findView and either
 * returns a complete binding or throws NullPointerException naming the missing ID.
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

public final class LayoutSearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchHintTextView;

  @NonNull
  public final ImageView searchImageView;

  /**
   * Typed as android.widget.SearchView, so the cast in bind throws ClassCastException if the view
   * with this ID is not that class or a subclass of it.
   */
  @NonNull
  public final SearchView searchSearchView;

  private LayoutSearchBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that bind gets the layout root. Attaching, when requested,
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // The lookup order decides which ID is reported: if both searchImageView and searchSearchView
    // are missing, only searchImageView is named.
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

      // The root is cast last, only after all three children have been found.
      return new LayoutSearchBinding((ConstraintLayout) rootView, searchHintTextView,
          searchImageView, searchSearchView);
    }
    // Converts the last attempted ID to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
