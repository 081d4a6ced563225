/*
 * Inflates the users screen layout and keeps typed references to its required views, so callers do
 * not repeat id lookups. Both inflate overloads only build the view tree and hand its root to
 * bind. bind finds each child by id in a fixed order and wraps the two included layouts in their
 * own bindings. It calls the private constructor only when every view was found; otherwise it
 * throws an exception naming the first missing view.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every public field is non-null and fixed for the binding's
 * lifetime.
 */
public final class FragmentUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addNewCashier;

  /**
   * Holds the same object as the root, because bind casts rootView itself rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Wraps the included layout in a ViewEmptyListBinding, so its inner views are reached through
   * that object.
   */
  @NonNull
  public final ViewEmptyListBinding errorLayout;

  @NonNull
  public final MaterialButton exportToFileButton;

  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  @NonNull
  public final RecyclerView usersRecyclerView;

  private FragmentUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addNewCashier, @NonNull ConstraintLayout container,
      @NonNull ViewEmptyListBinding errorLayout, @NonNull MaterialButton exportToFileButton,
      @NonNull ConstraintLayout fileProgressBar, @NonNull ViewPrintOutToolbarBinding toolbar,
      @NonNull RecyclerView usersRecyclerView) {
    this.rootView = rootView;
    this.addNewCashier = addNewCashier;
    this.container = container;
    this.errorLayout = errorLayout;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.toolbar = toolbar;
    this.usersRecyclerView = usersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attach is false. Attaching is done by hand
    // below so that bind always gets the inflated layout's own root.
    View root = inflater.inflate(R.layout.fragment_users, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order. If both addNewCashier and toolbar are absent, the error names
      // addNewCashier because it is checked first.
      id = R.id.addNewCashier;
      FloatingActionButton addNewCashier = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addNewCashier == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.errorLayout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // Only reached once the include itself exists; from here the nested binding handles the
      // views inside it.
      ViewEmptyListBinding binding_errorLayout = ViewEmptyListBinding.bind(errorLayout);

      id = R.id.exportToFileButton;
      MaterialButton exportToFileButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (exportToFileButton == null) {
        break missingId;
      }

      id = R.id.fileProgressBar;
      ConstraintLayout fileProgressBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      id = R.id.usersRecyclerView;
      RecyclerView usersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (usersRecyclerView == null) {
        break missingId;
      }

      return new FragmentUsersBinding((ConstraintLayout) rootView, addNewCashier, container,
          binding_errorLayout, exportToFileButton, fileProgressBar, binding_toolbar,
          usersRecyclerView);
    }
    // Turns the numeric id into its full resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
