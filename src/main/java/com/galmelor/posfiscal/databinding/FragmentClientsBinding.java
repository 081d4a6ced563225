/*
 * Binds the fragment_clients layout: a floating action button, a RecyclerView and a
 * CustomSearchView under a ConstraintLayout root. Callers go through inflate, which always ends in
 * bind, or call bind on a root they already have. bind checks the three ids in order and throws
 * with the name of the first one missing.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.utils.custom_view.CustomSearchView;

import views.ViewFinder;

/**
 * Fields are set once in the constructor and never reassigned, so the binding keeps pointing at
 * the views found during bind.
 */
public final class FragmentClientsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addNewClientFAB;

  @NonNull
  public final RecyclerView clientsRecyclerView;

  @NonNull
  public final CustomSearchView clientsSearchView;

  private FragmentClientsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addNewClientFAB,
      @NonNull RecyclerView clientsRecyclerView, @NonNull CustomSearchView clientsSearchView) {
    this.rootView = rootView;
    this.addNewClientFAB = addNewClientFAB;
    this.clientsRecyclerView = clientsRecyclerView;
    this.clientsSearchView = clientsSearchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value at the layout root, which bind casts to
    // ConstraintLayout; addView then attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_clients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentClientsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addNewClientFAB;
      FloatingActionButton addNewClientFAB = ViewFinder.findChildViewById(rootView, id);
      if (addNewClientFAB == null) {
        break missingId;
      }

      // This id uses underscores while its field is in camel case, so renaming it in the layout
      // means updating this constant as well.
      id = R.id.clients_recycler_view;
      RecyclerView clientsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (clientsRecyclerView == null) {
        break missingId;
      }

      id = R.id.clientsSearchView;
      CustomSearchView clientsSearchView = ViewFinder.findChildViewById(rootView, id);
      if (clientsSearchView == null) {
        break missingId;
      }

      return new FragmentClientsBinding((ConstraintLayout) rootView, addNewClientFAB,
          clientsRecyclerView, clientsSearchView);
    }
    // id still holds the failed lookup, e.g. a missing list reports
    // "com.galmelor.posfiscal:id/clients_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
