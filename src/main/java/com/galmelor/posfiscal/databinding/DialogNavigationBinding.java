/*
 * Binds the dialog_navigation layout, whose root is a ScrollView, to seven named child views:
 * three TextViews and four MaterialButtons. Both inflate overloads end in bind, which resolves
 * each id in turn and either returns a fully populated instance or throws, naming the first id it
 * could not find.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class DialogNavigationBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as ScrollView; the cast in bind requires the inflated root to be
   * one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appInfo;

  @NonNull
  public final MaterialButton appService;

  @NonNull
  public final TextView deviceFiscalNumber;

  @NonNull
  public final TextView idNumber;

  @NonNull
  public final MaterialButton logOut;

  @NonNull
  public final MaterialButton reports;

  @NonNull
  public final MaterialButton settings;

  /**
   * Only bind calls this, after every lookup succeeded, so no argument is null.
   */
  private DialogNavigationBinding(@NonNull ScrollView rootView, @NonNull TextView appInfo,
      @NonNull MaterialButton appService, @NonNull TextView deviceFiscalNumber,
      @NonNull TextView idNumber, @NonNull MaterialButton logOut, @NonNull MaterialButton reports,
      @NonNull MaterialButton settings) {
    this.rootView = rootView;
    this.appInfo = appInfo;
    this.appService = appService;
    this.deviceFiscalNumber = deviceFiscalNumber;
    this.idNumber = idNumber;
    this.logOut = logOut;
    this.reports = reports;
    this.settings = settings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater for layout params only; when attachToParent is true the root
    // is added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The label lets any failed lookup skip the constructor call and fall through to the error
    // path with id naming the view that failed.
    missingId: {
      id = R.id.app_info;
      TextView appInfo = ViewFinder.findView(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.app_service;
      MaterialButton appService = ViewFinder.findView(rootView, id);
      if (appService == null) {
        break missingId;
      }

      id = R.id.device_fiscal_number;
      TextView deviceFiscalNumber = ViewFinder.findView(rootView, id);
      if (deviceFiscalNumber == null) {
        break missingId;
      }

      id = R.id.idNumber;
      TextView idNumber = ViewFinder.findView(rootView, id);
      if (idNumber == null) {
        break missingId;
      }

      id = R.id.log_out;
      MaterialButton logOut = ViewFinder.findView(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.reports;
      MaterialButton reports = ViewFinder.findView(rootView, id);
      if (reports == null) {
        break missingId;
      }

      id = R.id.settings;
      MaterialButton settings = ViewFinder.findView(rootView, id);
      if (settings == null) {
        break missingId;
      }

      return new DialogNavigationBinding((ScrollView) rootView, appInfo, appService,
          deviceFiscalNumber, idNumber, logOut, reports, settings);
    }
    // Resolved only on failure, so the name lookup costs nothing when binding succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
