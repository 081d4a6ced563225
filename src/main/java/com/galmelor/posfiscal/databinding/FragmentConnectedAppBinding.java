/*
 * Binds the fragment_connected_app layout: a RecyclerView plus two included layouts, an empty-list
 * view and a toolbar, each wrapped in its own binding. inflate creates the views detached,
 * attaches them if asked, then calls bind. bind finds each id in turn and either returns the
 * assembled binding or throws, naming the missing id.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentConnectedAppBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView connectedAppsRecyclerView;

  /**
   * Nested binding for the included emptyList layout; its inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final ViewEmptyListBinding emptyList;

  /**
   * Nested binding for the included toolbar layout, built in bind from the view found under
   * R.id.toolbar.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  private FragmentConnectedAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView connectedAppsRecyclerView, @NonNull ViewEmptyListBinding emptyList,
      @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.connectedAppsRecyclerView = connectedAppsRecyclerView;
    this.emptyList = emptyList;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectedAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself, which is what bind
    // expects to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_connected_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root that holds all three ids; the included layouts are checked
   * first as container views, then bound.
   */
  @NonNull
  public static FragmentConnectedAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.connectedAppsRecyclerView;
      RecyclerView connectedAppsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (connectedAppsRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyList;
      View emptyList = ViewFinder.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // The included layout is bound only after its container was found; exceptions from this
      // nested bind are not caught and reach the caller directly.
      ViewEmptyListBinding binding_emptyList = ViewEmptyListBinding.bind(emptyList);

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      return new FragmentConnectedAppBinding((ConstraintLayout) rootView,
          connectedAppsRecyclerView, binding_emptyList, binding_toolbar);
    }
    // Reached only through a break, so id names the lookup that failed; for example, a layout
    // without a toolbar reports com.galmelor.posfiscal:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
