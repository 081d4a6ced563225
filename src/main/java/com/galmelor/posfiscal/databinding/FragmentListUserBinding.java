/*
 * Holds references to the four views of the fragment_list_user layout, all of them required.
 * inflate inflates the layout, optionally adds its root to a parent and passes the root to bind.
 * bind looks each view up by ID and throws naming the first one that is missing; otherwise it
 * builds the binding, whose getRoot returns the ConstraintLayout root.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

/**
 * A class that holds view references and functions for operations on
 * them	for the fragment_list_user.xml layout
 */
public final class FragmentListUserBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView idNumber;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView usersRecyclerView;

  @NonNull
  public final View view;

  private FragmentListUserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView idNumber,
      @NonNull TextView title, @NonNull RecyclerView usersRecyclerView, @NonNull View view) {
    this.rootView = rootView;
    this.idNumber = idNumber;
    this.title = title;
    this.usersRecyclerView = usersRecyclerView;
    this.view = view;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root rather than parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_list_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListUserBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it still names the view that was not
    // found; for example, a missing usersRecyclerView leaves id at R.id.usersRecyclerView.
    missingId: {
      id = R.id.idNumber;
      TextView idNumber = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (idNumber == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.usersRecyclerView;
      RecyclerView usersRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (usersRecyclerView == null) {
        break missingId;
      }

      id = R.id.view;
      // Fetched as a plain View with no cast, so a view of any class with this ID passes; only its
      // absence fails.
      View view = ViewFinder.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws a ClassCastException if bind is given a root
      // of another class.
      return new FragmentListUserBinding((ConstraintLayout) rootView, idNumber, title,
          usersRecyclerView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
