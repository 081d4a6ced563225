/*
 * Binds the time screen layout: text views, three divider views, a progress bar, and an included
 * refresh toolbar. inflate builds R.layout.fragment_time and passes the root to bind. bind looks
 * up each id in order, throws on the first one that is missing, and wraps the toolbar in its own
 * binding. The root must be a ScrollView, so getRoot is typed that way.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentTimeBinding {
  public final TextView crkTimeDescTextView;

  public final TextView crkTimeTextView;

  public final View firstLine;

  public final TextView ntpTimeHeader;

  public final TextView ntpTimeValue;

  public final ProgressBar progressBar;

  public final View secondLine;

  public final TextView syncErrorTextView;

  public final View thirdLine;

  /**
   * A nested binding for the included toolbar. It is a ViewRefreshToolbarBinding, unlike the
   * ViewToolbarBinding used on the other screens.
   */
  public final ViewRefreshToolbarBinding toolbar;

  /**
   * Typed ScrollView to match the cast in bind, so a layout with a different root type fails there
   * with ClassCastException.
   */
  private final ScrollView rootView;

  private FragmentTimeBinding(ScrollView rootView, TextView crkTimeDescTextView,
      TextView crkTimeTextView, View firstLine, TextView ntpTimeHeader,
      TextView ntpTimeValue, ProgressBar progressBar, View secondLine,
      TextView syncErrorTextView, View thirdLine,
      ViewRefreshToolbarBinding toolbar) {
    this.rootView = rootView;
    this.crkTimeDescTextView = crkTimeDescTextView;
    this.crkTimeTextView = crkTimeTextView;
    this.firstLine = firstLine;
    this.ntpTimeHeader = ntpTimeHeader;
    this.ntpTimeValue = ntpTimeValue;
    this.progressBar = progressBar;
    this.secondLine = secondLine;
    this.syncErrorTextView = syncErrorTextView;
    this.thirdLine = thirdLine;
    this.toolbar = toolbar;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentTimeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTimeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root. When attachToParent is
    // true, the root is added to parent here, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup is required. Unlike the other bindings, there is no container field, so the root
   * is reachable only through getRoot.
   */
  public static FragmentTimeBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.crkTimeDescTextView;
      TextView crkTimeDescTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.crkTimeDescTextView);
      if (crkTimeDescTextView == null) {
        break missingId;
      }

      id = R.id.crkTimeTextView;
      TextView crkTimeTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.crkTimeTextView);
      if (crkTimeTextView == null) {
        break missingId;
      }

      // The three divider views are kept as plain View with no cast, so any view class under these
      // ids is accepted.
      id = R.id.firstLine;
      View firstLine = ViewFinder.findChildViewById(rootView, R.id.firstLine);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.ntpTimeHeader;
      TextView ntpTimeHeader = (TextView) ViewFinder.findChildViewById(rootView, R.id.ntpTimeHeader);
      if (ntpTimeHeader == null) {
        break missingId;
      }

      id = R.id.ntpTimeValue;
      TextView ntpTimeValue = (TextView) ViewFinder.findChildViewById(rootView, R.id.ntpTimeValue);
      if (ntpTimeValue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.secondLine;
      View secondLine = ViewFinder.findChildViewById(rootView, R.id.secondLine);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.syncErrorTextView;
      TextView syncErrorTextView = (TextView) ViewFinder.findChildViewById(rootView, R.id.syncErrorTextView);
      if (syncErrorTextView == null) {
        break missingId;
      }

      id = R.id.thirdLine;
      View thirdLine = ViewFinder.findChildViewById(rootView, R.id.thirdLine);
      if (thirdLine == null) {
        break missingId;
      }

      // The toolbar id names an included layout. The found view becomes the root for the nested
      // binding below.
      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind applies its own checks to the toolbar's children. A failure there is
      // raised by that class, not by this method's throw.
      ViewRefreshToolbarBinding binding_toolbar = ViewRefreshToolbarBinding.bind(toolbar);

      // The root is cast to ScrollView only here, after all lookups have succeeded.
      return new FragmentTimeBinding((ScrollView) rootView, crkTimeDescTextView, crkTimeTextView,
          firstLine, ntpTimeHeader, ntpTimeValue, progressBar, secondLine, syncErrorTextView,
          thirdLine, binding_toolbar);
    }
    // Only a break reaches this line. id holds the first missing id; for example, if thirdLine is
    // absent, the message names R.id.thirdLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
