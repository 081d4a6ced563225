/*
 * Finds the views of the fiscalization-pending layout, whose root is a ScrollView, and keeps them
 * in final fields. inflate always inflates without attaching, adds the view to the parent only
 * when asked, and then calls bind. bind looks up nine ids in a fixed order and stops at the first
 * one that is absent, throwing with that id's resource name. Apart from these references the
 * binding keeps no state.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmelor.posfiscal.R;

/**
 * Implements ViewBinding, so getRoot returns the layout's root ScrollView.
 */
public final class FragmentFiscalizationPendingBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to that type, so binding a root of any other
   * class throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar customProgressBar;

  @NonNull
  public final TextView errorDeviceNumber;

  @NonNull
  public final TextView errorDeviceNumberDesc;

  @NonNull
  public final TextView fiscalPendingInfoContact;

  @NonNull
  public final TextView fiscalPendingInfoHeldesk;

  @NonNull
  public final TextView fiscalPendingInfoTitle;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView galmelorBokNumber;

  /**
   * Private; bind is the only place an instance is built, so every field has been found before the
   * constructor runs.
   */
  private FragmentFiscalizationPendingBinding(@NonNull ScrollView rootView,
      @NonNull ProgressBar customProgressBar, @NonNull TextView errorDeviceNumber,
      @NonNull TextView errorDeviceNumberDesc, @NonNull TextView fiscalPendingInfoContact,
      @NonNull TextView fiscalPendingInfoHeldesk, @NonNull TextView fiscalPendingInfoTitle,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull TextView galmelorBokNumber) {
    this.rootView = rootView;
    this.customProgressBar = customProgressBar;
    this.errorDeviceNumber = errorDeviceNumber;
    this.errorDeviceNumberDesc = errorDeviceNumberDesc;
    this.fiscalPendingInfoContact = fiscalPendingInfoContact;
    this.fiscalPendingInfoHeldesk = fiscalPendingInfoHeldesk;
    this.fiscalPendingInfoTitle = fiscalPendingInfoTitle;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.galmelorBokNumber = galmelorBokNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiscalizationPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiscalizationPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // the view bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_fiscalization_pending, parent, false);
    // Calls parent.addView, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiscalizationPendingBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the labeled block can tell which view
    // was missing.
    int id;
    // Each break skips the return and falls through to the exception; when several views are
    // missing, the order of the lookups decides which id gets reported.
    missingId: {
      id = R.id.customProgressBar;
      ProgressBar customProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (customProgressBar == null) {
        break missingId;
      }

      id = R.id.error_device_number;
      TextView errorDeviceNumber = ViewBindings.findChildViewById(rootView, id);
      if (errorDeviceNumber == null) {
        break missingId;
      }

      id = R.id.error_device_number_desc;
      TextView errorDeviceNumberDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorDeviceNumberDesc == null) {
        break missingId;
      }

      id = R.id.fiscal_pending_info_contact;
      TextView fiscalPendingInfoContact = ViewBindings.findChildViewById(rootView, id);
      if (fiscalPendingInfoContact == null) {
        break missingId;
      }

      id = R.id.fiscal_pending_info_heldesk;
      TextView fiscalPendingInfoHeldesk = ViewBindings.findChildViewById(rootView, id);
      if (fiscalPendingInfoHeldesk == null) {
        break missingId;
      }

      id = R.id.fiscal_pending_info_title;
      TextView fiscalPendingInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (fiscalPendingInfoTitle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.galmelor_bok_number;
      TextView galmelorBokNumber = ViewBindings.findChildViewById(rootView, id);
      if (galmelorBokNumber == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; this is the only return path.
      return new FragmentFiscalizationPendingBinding((ScrollView) rootView, customProgressBar,
          errorDeviceNumber, errorDeviceNumberDesc, fiscalPendingInfoContact,
          fiscalPendingInfoHeldesk, fiscalPendingInfoTitle, guideline, guideline2,
          galmelorBokNumber);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, for
    // example the guideline2 entry if that view were absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
