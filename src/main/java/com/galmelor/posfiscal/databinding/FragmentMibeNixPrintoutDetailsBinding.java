/*
 * Binds the views of one inflated layout to typed fields, following the same inflate-then-bind
 * path as the other binding classes: the tree is inflated from a layout resource and its root is
 * scanned for fifteen required children. The lookups include two ExpandableTextViews, two plain
 * separator views and an included toolbar, which is wrapped in its own ViewPrintOutToolbarBinding.
 * The first view that cannot be found ends binding with an exception naming its resource. Callers
 * hold the instance and reach every child through its final public fields.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelor.posfiscal.utils.custom_view.ExpandableTextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentMibeNixPrintoutDetailsBinding {
  /**
   * Returned by getRoot; it holds the same object that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView documentSignArrow;

  @NonNull
  public final LinearLayout documentSignContent;

  @NonNull
  public final LinearLayout documentSignHeader;

  @NonNull
  public final TextView eventDateDescTextView;

  @NonNull
  public final TextView printOutNumberTextView;

  @NonNull
  public final TextView printOutNumberValueTextView;

  @NonNull
  public final TextView printOutTextView;

  @NonNull
  public final TextView printoutDateTextView;

  @NonNull
  public final TextView printoutTitleTextView;

  /**
   * Typed as ExpandableTextView, so bind's cast requires the view under this id to be that class
   * or a subclass; a plain TextView would throw ClassCastException.
   */
  @NonNull
  public final ExpandableTextView reportSignTextView;

  /**
   * Kept as a bare View, so bind applies no cast and any view type with the matching id is
   * accepted.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final ExpandableTextView sha;

  /**
   * Holds the nested binding, not the toolbar view, so the toolbar's children are reached through
   * this object.
   */
  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  @NonNull
  public final TextView verify;

  private FragmentMibeNixPrintoutDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView documentSignArrow, @NonNull LinearLayout documentSignContent,
      @NonNull LinearLayout documentSignHeader, @NonNull TextView eventDateDescTextView,
      @NonNull TextView printOutNumberTextView, @NonNull TextView printOutNumberValueTextView,
      @NonNull TextView printOutTextView, @NonNull TextView printoutDateTextView,
      @NonNull TextView printoutTitleTextView, @NonNull ExpandableTextView reportSignTextView,
      @NonNull View separator1, @NonNull View separator2, @NonNull ExpandableTextView sha,
      @NonNull ViewPrintOutToolbarBinding toolbar, @NonNull TextView verify) {
    this.rootView = rootView;
    this.documentSignArrow = documentSignArrow;
    this.documentSignContent = documentSignContent;
    this.documentSignHeader = documentSignHeader;
    this.eventDateDescTextView = eventDateDescTextView;
    this.printOutNumberTextView = printOutNumberTextView;
    this.printOutNumberValueTextView = printOutNumberValueTextView;
    this.printOutTextView = printOutTextView;
    this.printoutDateTextView = printoutDateTextView;
    this.printoutTitleTextView = printoutTitleTextView;
    this.reportSignTextView = reportSignTextView;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.sha = sha;
    this.toolbar = toolbar;
    this.verify = verify;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMibeNixPrintoutDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false combine so the caller receives a detached tree and attaches it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMibeNixPrintoutDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the returned value the inflated root; with true, inflate would return
    // parent and bind would search the wrong view.
    View root = inflater.inflate(2131492973, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMibeNixPrintoutDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Lookups run in field order, not id order. For example, 2131297337 and 2131297338 are checked
    // before 2131297336, so when several views are missing, the first in field order is the one
    // reported.
    missingId: {
      id = 2131296823;
      ImageView documentSignArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (documentSignArrow == null) {
        break missingId;
      }

      id = 2131296824;
      LinearLayout documentSignContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentSignContent == null) {
        break missingId;
      }

      id = 2131296825;
      LinearLayout documentSignHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentSignHeader == null) {
        break missingId;
      }

      id = 2131296879;
      TextView eventDateDescTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventDateDescTextView == null) {
        break missingId;
      }

      id = 2131297337;
      TextView printOutNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (printOutNumberTextView == null) {
        break missingId;
      }

      id = 2131297338;
      TextView printOutNumberValueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (printOutNumberValueTextView == null) {
        break missingId;
      }

      id = 2131297336;
      TextView printOutTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (printOutTextView == null) {
        break missingId;
      }

      id = 2131297354;
      TextView printoutDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (printoutDateTextView == null) {
        break missingId;
      }

      id = 2131297357;
      TextView printoutTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (printoutTitleTextView == null) {
        break missingId;
      }

      id = 2131297440;
      ExpandableTextView reportSignTextView = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
      if (reportSignTextView == null) {
        break missingId;
      }

      id = 2131297515;
      // No cast is applied to either separator, so only a missing id, never a wrong view type, can
      // stop binding at these two steps.
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = 2131297516;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = 2131297526;
      ExpandableTextView sha = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
      if (sha == null) {
        break missingId;
      }

      id = 2131297685;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, and is handed that view rather than rootView.
      // Any exception thrown from this nested bind propagates out of this method directly instead
      // of going through the error path below.
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      id = 2131297735;
      TextView verify = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      // The nested toolbar binding takes the toolbar's constructor slot in place of the raw view
      // found above.
      return new FragmentMibeNixPrintoutDetailsBinding((ConstraintLayout) rootView, documentSignArrow,
          documentSignContent, documentSignHeader, eventDateDescTextView, printOutNumberTextView,
          printOutNumberValueTextView, printOutTextView, printoutDateTextView, printoutTitleTextView,
          reportSignTextView, separator1, separator2, sha, binding_toolbar, verify);
    }
    // id still holds the last lookup that failed, and getResourceName turns it into the
    // package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
