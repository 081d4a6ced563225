/*
 * Inflates the regulations layout and holds its root ConstraintLayout, the label TextView and the
 * TouchImageView. inflate builds the view tree detached, adds it to parent only when asked, then
 * passes it to bind. bind looks up each view in turn and throws a NullPointerException that names
 * the first one it cannot find.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ortiz.touchview.TouchImageView;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentRegulationsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TouchImageView printImageView;

  @NonNull
  public static FragmentRegulationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attachToParent false and added afterwards. Passing true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_regulations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentRegulationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull TouchImageView printImageView) {
    this.rootView = rootView;
    this.label = label;
    this.printImageView = printImageView;
  }

  @NonNull
  public static FragmentRegulationsBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup, so after the break it names the view that was not found.
    missingId: {
      id = R.id.label;
      TextView label = (TextView) ViewFinder.findChildViewById(view, R.id.label);
      if (label != null) {
        id = R.id.printImageView;
        TouchImageView printImageView = (TouchImageView) ViewFinder.findChildViewById(view, R.id.printImageView);
        if (printImageView != null) {
          // The root cast requires the layout's top view to be a ConstraintLayout; any other type
          // throws ClassCastException.
          return new FragmentRegulationsBinding((ConstraintLayout) view, label, printImageView);
        }
      }
      break missingId;
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
