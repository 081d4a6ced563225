/*
 * Holds the root ConstraintLayout of the fragment_fiscalization layout and nothing else, because
 * no child views are looked up. Both inflate overloads end in bind, and bind can also wrap a view
 * that was inflated elsewhere.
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

public final class FragmentFiscalizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentFiscalizationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiscalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiscalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflated root, not the parent, is returned. The parent still
    // supplies layout params, and attaching is done by hand below. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_fiscalization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiscalizationBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null view is rejected here rather than at the
    // ConstraintLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFiscalizationBinding((ConstraintLayout) rootView);
  }
}
