/*
 * Binds the deposits layout, whose root is a ConstraintLayout, to its single required text view,
 * which bind looks up by id. The inflate overloads build the tree from R.layout.fragment_deposits
 * and then call bind.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentDepositsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textDeposits;

  private FragmentDepositsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textDeposits) {
    this.rootView = rootView;
    this.textDeposits = textDeposits;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDepositsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating, so parent only supplies layout parameters; attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_deposits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDepositsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_deposits;
      TextView textDeposits = ViewFinder.findChildViewById(rootView, id);
      // A null lookup skips the return and falls to the error path below, with id still naming
      // text_deposits.
      if (textDeposits == null) {
        break missingId;
      }

      return new FragmentDepositsBinding((ConstraintLayout) rootView, textDeposits);
    }
    // The resource name of the missing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
