/*
 * Binds view_print_out_toolbar: a ConstraintLayout root with back, details, eReceipt and print
 * ImageViews, an extraButtons ConstraintLayout and a title TextView. header is the root itself
 * rather than a looked-up child, so it and getRoot return one object. Both inflate overloads end
 * in bind. bind fetches the six children by ID through ViewFinder.findView and throws
 * NullPointerException naming the first one that is absent.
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

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ViewPrintOutToolbarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView details;

  @NonNull
  public final ImageView eReceipt;

  /**
   * Found by ID and cast to ConstraintLayout in bind, so that child must be a ConstraintLayout or
   * bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout extraButtons;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView print;

  @NonNull
  public final TextView title;

  private ViewPrintOutToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView details, @NonNull ImageView eReceipt,
      @NonNull ConstraintLayout extraButtons, @NonNull ConstraintLayout header,
      @NonNull ImageView print, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.details = details;
    this.eReceipt = eReceipt;
    this.extraButtons = extraButtons;
    this.header = header;
    this.print = print;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrintOutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrintOutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind always works on the toolbar root. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_print_out_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrintOutToolbarBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Lookups run back, details, eReceipt, extraButtons, print, title. For example, with details
    // and print both missing, only details is reported, because the first break ends the block.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewFinder.findView(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.details;
      ImageView details = (ImageView) ViewFinder.findView(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.eReceipt;
      ImageView eReceipt = (ImageView) ViewFinder.findView(rootView, id);
      if (eReceipt == null) {
        break missingId;
      }

      id = R.id.extraButtons;
      ConstraintLayout extraButtons = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (extraButtons == null) {
        break missingId;
      }

      // The root cast sits between extraButtons and print, so for a root that is not a
      // ConstraintLayout and a missing print, the ClassCastException is thrown first.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.print;
      ImageView print = (ImageView) ViewFinder.findView(rootView, id);
      if (print == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      // header and rootView are passed as the same object.
      return new ViewPrintOutToolbarBinding((ConstraintLayout) rootView, back, details, eReceipt,
          extraButtons, header, print, title);
    }
    // Converts the ID that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
