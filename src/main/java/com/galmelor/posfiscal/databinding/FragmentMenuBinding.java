/*
 * Binds the views of one inflated screen layout to typed fields. inflate builds the view tree from
 * a layout resource and hands its root to bind, which finds a floating action button, a
 * RecyclerView, a CustomSearchView and a ProgressBar under that root and fails at once if any of
 * them is absent. Callers pass getRoot to the host as the content view and reach the children
 * through the public fields without further lookups.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmelor.posfiscal.utils.custom_view.CustomSearchView;

import androidx.viewbinding.ViewBindings;

public final class FragmentMenuBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to ConstraintLayout, so
   * a layout whose root is another type fails with ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addNewItemFAB;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final CustomSearchView itemsSearchView;

  @NonNull
  public final ProgressBar loadingItemProgressBar;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addNewItemFAB, @NonNull RecyclerView itemList,
      @NonNull CustomSearchView itemsSearchView, @NonNull ProgressBar loadingItemProgressBar) {
    this.rootView = rootView;
    this.addNewItemFAB = addNewItemFAB;
    this.itemList = itemList;
    this.itemsSearchView = itemsSearchView;
    this.loadingItemProgressBar = loadingItemProgressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes from the XML are not applied until a parent sets new ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the inflated root itself; passing true would return
    // parent instead, and bind would search the wrong view. A non-null parent still supplies the
    // layout params.
    View root = inflater.inflate(2131492972, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A break anywhere in this block skips the return and lands on the error path below with id
    // still holding the failed lookup; views found before it are dropped.
    missingId: {
      id = 2131296457;
      FloatingActionButton addNewItemFAB = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addNewItemFAB == null) {
        break missingId;
      }

      id = 2131297056;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131297062;
      CustomSearchView itemsSearchView = (CustomSearchView) ViewBindings.findChildViewById(rootView, id);
      if (itemsSearchView == null) {
        break missingId;
      }

      id = 2131297095;
      ProgressBar loadingItemProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingItemProgressBar == null) {
        break missingId;
      }

      return new FragmentMenuBinding((ConstraintLayout) rootView, addNewItemFAB, itemList,
          itemsSearchView, loadingItemProgressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a failed
    // itemList lookup leaves id at 2131297056, so the message carries that resource's name rather
    // than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception reaches the caller of inflate or bind whenever the layout lacks a
    // view that a field here requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
