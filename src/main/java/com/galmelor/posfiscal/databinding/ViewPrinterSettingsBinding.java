/*
 * Binds view_printer_settings, whose ConstraintLayout root is exposed both by getRoot and as
 * printerView, together with a paper width description TextView, a RelativeLayout and a Spinner.
 * bind looks up the three children by ID through ViewFinder.findView in field order and only then
 * casts the root. inflate creates the tree and delegates to bind, and a missing child ends in
 * NullPointerException naming its ID.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class ViewPrinterSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paperWidthDescTextView;

  /**
   * Cast to RelativeLayout in bind, so the view with this ID must be a RelativeLayout or a
   * subclass of it.
   */
  @NonNull
  public final RelativeLayout paperWidthLayout;

  /**
   * bind casts this to Spinner, so the layout must declare a Spinner or subclass under this ID.
   */
  @NonNull
  public final Spinner paperWidthSpinner;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout printerView;

  private ViewPrinterSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paperWidthDescTextView, @NonNull RelativeLayout paperWidthLayout,
      @NonNull Spinner paperWidthSpinner, @NonNull ConstraintLayout printerView) {
    this.rootView = rootView;
    this.paperWidthDescTextView = paperWidthDescTextView;
    this.paperWidthLayout = paperWidthLayout;
    this.paperWidthSpinner = paperWidthSpinner;
    this.printerView = printerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the ConstraintLayout root. A non-null
    // parent is needed if attachToParent is true.
    View root = inflater.inflate(R.layout.view_printer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrinterSettingsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // The order is paperWidthDescTextView, paperWidthLayout, paperWidthSpinner. If the spinner
    // alone is missing, id holds R.id.paperWidthSpinner when the block is left.
    missingId: {
      id = R.id.paperWidthDescTextView;
      TextView paperWidthDescTextView = (TextView) ViewFinder.findView(rootView, id);
      if (paperWidthDescTextView == null) {
        break missingId;
      }

      id = R.id.paperWidthLayout;
      RelativeLayout paperWidthLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (paperWidthLayout == null) {
        break missingId;
      }

      id = R.id.paperWidthSpinner;
      Spinner paperWidthSpinner = (Spinner) ViewFinder.findView(rootView, id);
      if (paperWidthSpinner == null) {
        break missingId;
      }

      // Cast only after all children are found, so a missing child is reported before a wrong root
      // type.
      ConstraintLayout printerView = (ConstraintLayout) rootView;

      return new ViewPrinterSettingsBinding((ConstraintLayout) rootView, paperWidthDescTextView,
          paperWidthLayout, paperWidthSpinner, printerView);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
