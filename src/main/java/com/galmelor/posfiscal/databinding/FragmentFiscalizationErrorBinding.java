/*
 * Binds the fragment_fiscalization_error layout, whose ConstraintLayout root contains a nested
 * error layout. bind finds that nested view by ID and wraps it in its own LayoutErrorBinding.
 * Callers reach its children through the errorLayout field rather than directly from this binding.
 * Inflating follows the usual path: inflate loads the layout, optionally adds it to the parent,
 * then calls bind.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentFiscalizationErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutErrorBinding errorLayout;

  private FragmentFiscalizationErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutErrorBinding errorLayout) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiscalizationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiscalizationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fiscalization_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiscalizationErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorLayout;
      // Kept as a plain View because it is handed whole to LayoutErrorBinding.bind rather than
      // stored directly.
      View errorLayout = ViewFinder.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      LayoutErrorBinding binding_errorLayout = LayoutErrorBinding.bind(errorLayout);

      return new FragmentFiscalizationErrorBinding((ConstraintLayout) rootView, binding_errorLayout
          );
    }
    // Reached only when the errorLayout view itself is absent. id then holds R.id.errorLayout,
    // whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
