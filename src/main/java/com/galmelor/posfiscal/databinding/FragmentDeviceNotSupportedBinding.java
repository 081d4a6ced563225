/*
 * Wraps the views of the fragment_device_not_supported layout in typed fields, so callers reach
 * them without repeated id lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds each required child by id and wraps the empty_list child in its own
 * LayoutErrorBinding. It stops with a NullPointerException naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmelor.posfiscal.R;

public final class FragmentDeviceNotSupportedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * This is a nested binding, not a View: bind hands the empty_list view to
   * LayoutErrorBinding.bind, so that layout's children are reached through this object.
   */
  @NonNull
  public final LayoutErrorBinding emptyList;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView title;

  private FragmentDeviceNotSupportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull LayoutErrorBinding emptyList,
      @NonNull ConstraintLayout header, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyList = emptyList;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that LayoutInflater returns the layout root itself, which
    // bind must receive; parent still supplies layout params, and attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_device_not_supported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceNotSupportedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.back_button;
      // findChildViewById is generic, so this assignment casts; a view with this id but of another
      // class throws ClassCastException instead of taking the missing-id path.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.empty_list;
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // The nested bind runs before header and title are checked, so any exception it raises
      // surfaces first.
      LayoutErrorBinding binding_emptyList = LayoutErrorBinding.bind(emptyList);

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout.
      return new FragmentDeviceNotSupportedBinding((ConstraintLayout) rootView, backButton,
          binding_emptyList, header, title);
    }
    // id holds the lookup that failed, so only the first missing view in lookup order is reported;
    // getResourceName turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
