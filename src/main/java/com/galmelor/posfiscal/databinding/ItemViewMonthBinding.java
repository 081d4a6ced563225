/*
 * Gives typed access to the item_view_month layout, whose LinearLayout root is exposed both by
 * getRoot and as mainLayout. bind looks up only the textMonth view and throws with its resource
 * name if it is missing.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ItemViewMonthBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final AppCompatTextView textMonth;

  private ItemViewMonthBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLayout,
      @NonNull AppCompatTextView textMonth) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.textMonth = textMonth;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewMonthBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is done: the root itself is cast, so it must be a LinearLayout or this line
      // throws ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.textMonth;
      // The view found must be an AppCompatTextView or a subclass, otherwise the cast throws.
      AppCompatTextView textMonth = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textMonth == null) {
        break missingId;
      }

      return new ItemViewMonthBinding((LinearLayout) rootView, mainLayout, textMonth);
    }
    // Only the textMonth lookup can fail, so id is always R.id.textMonth here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
