/*
 * Binds the settings screen layout: one MaterialButton field per settings entry, plus two nested
 * bindings for an included progress bar and toolbar. inflate builds R.layout.fragment_settings and
 * passes the root to bind. bind looks up each id in order and throws on the first one that is
 * missing. For the included layouts, it binds the found view with that layout's own binding class
 * before building this one. The root must be a FrameLayout; it is stored as both container and the
 * getRoot result.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentSettingsBinding {
  public final MaterialButton appStatusButton;

  public final MaterialButton connectAppButton;

  /**
   * Not looked up by id. It is the root view cast to FrameLayout, so it is the same object getRoot
   * returns.
   */
  public final FrameLayout container;

  public final MaterialButton currencyButton;

  public final MaterialButton deviceStatusButton;

  public final MaterialButton fiscalizationButton;

  public final MaterialButton foreignCurrencyButton;

  public final MaterialButton optionsButton;

  public final MaterialButton paymentTerminalButton;

  public final MaterialButton printerButton;

  /**
   * A nested binding over the included progress bar layout, built by LayoutProgressBarBinding.bind
   * from the view found under progressbarLayout. Its own fields reach that layout's children.
   */
  public final LayoutProgressBarBinding progressbarLayout;

  public final MaterialButton saleAddressButton;

  public final MaterialButton taxButton;

  public final MaterialButton timeButton;

  /**
   * A nested binding for the included toolbar, built the same way through ViewToolbarBinding.bind.
   */
  public final ViewToolbarBinding toolbar;

  public final MaterialButton updateButton;

  public final MaterialButton usersButton;

  private final FrameLayout rootView;

  /**
   * Private, so instances exist only after bind has found every required view and built both
   * nested bindings.
   */
  private FragmentSettingsBinding(FrameLayout rootView, MaterialButton appStatusButton,
      MaterialButton connectAppButton, FrameLayout container,
      MaterialButton currencyButton, MaterialButton deviceStatusButton,
      MaterialButton fiscalizationButton, MaterialButton foreignCurrencyButton,
      MaterialButton optionsButton, MaterialButton paymentTerminalButton,
      MaterialButton printerButton, LayoutProgressBarBinding progressbarLayout,
      MaterialButton saleAddressButton, MaterialButton taxButton,
      MaterialButton timeButton, ViewToolbarBinding toolbar,
      MaterialButton updateButton, MaterialButton usersButton) {
    this.rootView = rootView;
    this.appStatusButton = appStatusButton;
    this.connectAppButton = connectAppButton;
    this.container = container;
    this.currencyButton = currencyButton;
    this.deviceStatusButton = deviceStatusButton;
    this.fiscalizationButton = fiscalizationButton;
    this.foreignCurrencyButton = foreignCurrencyButton;
    this.optionsButton = optionsButton;
    this.paymentTerminalButton = paymentTerminalButton;
    this.printerButton = printerButton;
    this.progressbarLayout = progressbarLayout;
    this.saleAddressButton = saleAddressButton;
    this.taxButton = taxButton;
    this.timeButton = timeButton;
    this.toolbar = toolbar;
    this.updateButton = updateButton;
    this.usersButton = usersButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not turned into LayoutParams.
   */
  public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root and not the parent.
    // attachToParent is then handled by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every field here is required; no lookup is optional. A view of the wrong type throws
   * ClassCastException at its cast. A missing one ends at the throw after the labeled block.
   */
  public static FragmentSettingsBinding bind(View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this block skips the return, so the code after it runs only when a required
    // view is missing.
    missingId: {
      id = R.id.appStatusButton;
      MaterialButton appStatusButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.appStatusButton);
      if (appStatusButton == null) {
        break missingId;
      }

      id = R.id.connectAppButton;
      MaterialButton connectAppButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.connectAppButton);
      if (connectAppButton == null) {
        break missingId;
      }

      // No id is assigned for container because the root is only cast, not looked up. The root
      // must therefore be a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.currencyButton;
      MaterialButton currencyButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.currencyButton);
      if (currencyButton == null) {
        break missingId;
      }

      id = R.id.deviceStatusButton;
      MaterialButton deviceStatusButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.deviceStatusButton);
      if (deviceStatusButton == null) {
        break missingId;
      }

      id = R.id.fiscalizationButton;
      MaterialButton fiscalizationButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.fiscalizationButton);
      if (fiscalizationButton == null) {
        break missingId;
      }

      id = R.id.foreignCurrencyButton;
      MaterialButton foreignCurrencyButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.foreignCurrencyButton);
      if (foreignCurrencyButton == null) {
        break missingId;
      }

      id = R.id.optionsButton;
      MaterialButton optionsButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.optionsButton);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.paymentTerminalButton;
      MaterialButton paymentTerminalButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.paymentTerminalButton);
      if (paymentTerminalButton == null) {
        break missingId;
      }

      id = R.id.printerButton;
      MaterialButton printerButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.printerButton);
      if (printerButton == null) {
        break missingId;
      }

      // The included layout is first found as a plain View under its include id. Only then is it
      // handed to its own binding class.
      id = R.id.progressbarLayout;
      View progressbarLayout = ViewFinder.findChildViewById(rootView, R.id.progressbarLayout);
      if (progressbarLayout == null) {
        break missingId;
      }
      // The nested bind runs its own checks on the included layout's children. Any failure there
      // comes from LayoutProgressBarBinding, not from this method's throw.
      LayoutProgressBarBinding binding_progressbarLayout = LayoutProgressBarBinding.bind(progressbarLayout);

      id = R.id.saleAddressButton;
      MaterialButton saleAddressButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.saleAddressButton);
      if (saleAddressButton == null) {
        break missingId;
      }

      id = R.id.taxButton;
      MaterialButton taxButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.taxButton);
      if (taxButton == null) {
        break missingId;
      }

      id = R.id.timeButton;
      MaterialButton timeButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.timeButton);
      if (timeButton == null) {
        break missingId;
      }

      // Same two-step pattern as progressbarLayout: find the included root by id, then bind it
      // with its own class.
      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      id = R.id.updateButton;
      MaterialButton updateButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.updateButton);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.usersButton;
      MaterialButton usersButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.usersButton);
      if (usersButton == null) {
        break missingId;
      }

      // The two nested bindings are passed instead of the raw views, so callers reach the toolbar
      // and progress bar through those objects.
      return new FragmentSettingsBinding((FrameLayout) rootView, appStatusButton, connectAppButton,
          container, currencyButton, deviceStatusButton, fiscalizationButton, foreignCurrencyButton,
          optionsButton, paymentTerminalButton, printerButton, binding_progressbarLayout,
          saleAddressButton, taxButton, timeButton, binding_toolbar, updateButton, usersButton);
    }
    // id still holds the last id assigned before the break. For example, a missing updateButton is
    // reported by the resource name of R.id.updateButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
