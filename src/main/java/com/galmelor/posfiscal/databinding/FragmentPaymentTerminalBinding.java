/*
 * Wraps the payment-terminal layout, whose FrameLayout root has no child views bound, so the
 * binding carries only the root. inflate builds R.layout.fragment_payment_terminal and passes the
 * root to bind, which checks it for null and casts it.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelor.posfiscal.R;

public final class FragmentPaymentTerminalBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPaymentTerminalBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentTerminalBinding bind(@NonNull View rootView) {
    // Explicit null check because there are no child lookups here to fail first; a null root is
    // reported as a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, otherwise the cast throws ClassCastException.
    return new FragmentPaymentTerminalBinding((FrameLayout) rootView);
  }
}
