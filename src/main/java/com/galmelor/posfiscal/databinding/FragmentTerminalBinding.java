/*
 * Binds the terminal list screen: an add button, a list, and two included layouts for the
 * empty/error state and the toolbar. bind finds each id in order and throws on the first missing
 * one. Included layouts are wrapped in their own binding classes before the private constructor
 * runs. The root must be a ConstraintLayout.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentTerminalBinding {
  public final FloatingActionButton addNewTerminalFAB;

  /**
   * A nested binding over the included view found under errorLayout, built by
   * ViewEmptyListBinding.bind.
   */
  public final ViewEmptyListBinding errorLayout;

  public final RecyclerView terminalRecyclerView;

  public final ViewToolbarBinding toolbar;

  private final ConstraintLayout rootView;

  private FragmentTerminalBinding(ConstraintLayout rootView,
      FloatingActionButton addNewTerminalFAB, ViewEmptyListBinding errorLayout,
      RecyclerView terminalRecyclerView, ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addNewTerminalFAB = addNewTerminalFAB;
    this.errorLayout = errorLayout;
    this.terminalRecyclerView = terminalRecyclerView;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTerminalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTerminalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root rather than the parent. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Four required lookups, with no optional one. The root is cast to ConstraintLayout only when
   * the binding is built, so a different root type fails at that final cast.
   */
  public static FragmentTerminalBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.addNewTerminalFAB;
      FloatingActionButton addNewTerminalFAB = (FloatingActionButton) ViewFinder.findChildViewById(rootView, R.id.addNewTerminalFAB);
      if (addNewTerminalFAB == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      View errorLayout = ViewFinder.findChildViewById(rootView, R.id.errorLayout);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested bind runs checks of its own on the included layout, so a failure inside it is
      // raised there and not at this method's throw.
      ViewEmptyListBinding binding_errorLayout = ViewEmptyListBinding.bind(errorLayout);

      id = R.id.terminalRecyclerView;
      RecyclerView terminalRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.terminalRecyclerView);
      if (terminalRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is included the same way, so it is bound through ViewToolbarBinding after its
      // root view is found.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      return new FragmentTerminalBinding((ConstraintLayout) rootView, addNewTerminalFAB,
          binding_errorLayout, terminalRecyclerView, binding_toolbar);
    }
    // Reached only by a break. id holds the first required id that was not found, and it is
    // reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
