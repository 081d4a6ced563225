/*
 * Binds the views of the fragment_c_r_k_status layout to typed fields, so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each required id in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name. Only when every lookup succeeds does it build the instance through the
 * private constructor. The two included sub-layouts, crk_fail and crk_success, are wrapped in
 * their own binding types instead of being exposed as plain views.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

/**
 * Instances are created only by bind, after every lookup has returned non-null, so each field of a
 * live instance refers to a real view.
 */
public final class FragmentCRKStatusBinding {
  /**
   * Kept private and typed as ScrollView because bind casts the layout root to that type; callers
   * read it through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout connectingLinearLayout;

  @NonNull
  public final TextView crkCommandApiDate;

  @NonNull
  public final TextView crkCommandApiError;

  @NonNull
  public final TextView crkCommandApiHeader;

  @NonNull
  public final TextView crkCommandApiStatus;

  @NonNull
  public final ImageView crkCommandApiStatusIcon;

  @NonNull
  public final TextView crkConnectStatusTexyView;

  @NonNull
  public final TextView crkDataApiDate;

  @NonNull
  public final TextView crkDataApiError;

  @NonNull
  public final TextView crkDataApiHeader;

  @NonNull
  public final TextView crkDataApiStatus;

  @NonNull
  public final ImageView crkDataApiStatusIcon;

  /**
   * Holds the view found under crk_fail, wrapped by LayoutCrkFailConnectBinding.bind, so its inner
   * views are reached through this nested binding.
   */
  @NonNull
  public final LayoutCrkFailConnectBinding crkFail;

  @NonNull
  public final TextView crkNextUpdateDate;

  @NonNull
  public final TextView crkNextUpdateDateValue;

  /**
   * Holds the view found under crk_success, wrapped by LayoutCrkSuccessConnectBinding.bind, in the
   * same way as crkFail.
   */
  @NonNull
  public final LayoutCrkSuccessConnectBinding crkSuccess;

  @NonNull
  public final TextView crkSynchronizationDate;

  @NonNull
  public final TextView crkSynchronizationDateValue;

  @NonNull
  public final View nextUpdateSeparator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View synchronizeSeparator;

  @NonNull
  public final View viewFirst;

  @NonNull
  public final View viewSecond;

  /**
   * Private, so bind is the only way in, and bind has already checked each argument; this
   * constructor only stores references and does no lookup of its own.
   */
  private FragmentCRKStatusBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout connectingLinearLayout, @NonNull TextView crkCommandApiDate,
      @NonNull TextView crkCommandApiError, @NonNull TextView crkCommandApiHeader,
      @NonNull TextView crkCommandApiStatus, @NonNull ImageView crkCommandApiStatusIcon,
      @NonNull TextView crkConnectStatusTexyView, @NonNull TextView crkDataApiDate,
      @NonNull TextView crkDataApiError, @NonNull TextView crkDataApiHeader,
      @NonNull TextView crkDataApiStatus, @NonNull ImageView crkDataApiStatusIcon,
      @NonNull LayoutCrkFailConnectBinding crkFail, @NonNull TextView crkNextUpdateDate,
      @NonNull TextView crkNextUpdateDateValue, @NonNull LayoutCrkSuccessConnectBinding crkSuccess,
      @NonNull TextView crkSynchronizationDate, @NonNull TextView crkSynchronizationDateValue,
      @NonNull View nextUpdateSeparator, @NonNull ProgressBar progressBar,
      @NonNull View synchronizeSeparator, @NonNull View viewFirst, @NonNull View viewSecond) {
    this.rootView = rootView;
    this.connectingLinearLayout = connectingLinearLayout;
    this.crkCommandApiDate = crkCommandApiDate;
    this.crkCommandApiError = crkCommandApiError;
    this.crkCommandApiHeader = crkCommandApiHeader;
    this.crkCommandApiStatus = crkCommandApiStatus;
    this.crkCommandApiStatusIcon = crkCommandApiStatusIcon;
    this.crkConnectStatusTexyView = crkConnectStatusTexyView;
    this.crkDataApiDate = crkDataApiDate;
    this.crkDataApiError = crkDataApiError;
    this.crkDataApiHeader = crkDataApiHeader;
    this.crkDataApiStatus = crkDataApiStatus;
    this.crkDataApiStatusIcon = crkDataApiStatusIcon;
    this.crkFail = crkFail;
    this.crkNextUpdateDate = crkNextUpdateDate;
    this.crkNextUpdateDateValue = crkNextUpdateDateValue;
    this.crkSuccess = crkSuccess;
    this.crkSynchronizationDate = crkSynchronizationDate;
    this.crkSynchronizationDateValue = crkSynchronizationDateValue;
    this.nextUpdateSeparator = nextUpdateSeparator;
    this.progressBar = progressBar;
    this.synchronizeSeparator = synchronizeSeparator;
    this.viewFirst = viewFirst;
    this.viewSecond = viewSecond;
  }

  /**
   * Returns the same ScrollView that was handed to bind; callers attach or return this view, not
   * any of the child fields.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so no parent layout params are applied to the root.
   */
  @NonNull
  public static FragmentCRKStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is then dereferenced by
   * addView.
   */
  @NonNull
  public static FragmentCRKStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so that the inflater returns the layout's own root
    // rather than parent; bind needs that root to cast it to ScrollView, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_c_r_k_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds every listed id, but the root itself must be a
   * ScrollView, or the cast when the instance is built throws ClassCastException.
   */
  @NonNull
  public static FragmentCRKStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block sends every failed lookup to the single throw below; control can't leave
    // it normally, because its last statement returns.
    missingId: {
      // Lookups run in the order written, so when several views are missing, only the first one in
      // this sequence is reported.
      id = R.id.connectingLinearLayout;
      LinearLayout connectingLinearLayout = ViewFinder.findChildViewById(rootView, id);
      if (connectingLinearLayout == null) {
        break missingId;
      }

      // Ids here mix underscores (crk_command_api_date) with camel case (crkNextUpdateDate), while
      // each field name is in camel case, so renaming an id in the layout means changing the
      // matching R.id constant here as well.
      id = R.id.crk_command_api_date;
      TextView crkCommandApiDate = ViewFinder.findChildViewById(rootView, id);
      if (crkCommandApiDate == null) {
        break missingId;
      }

      id = R.id.crk_command_api_error;
      TextView crkCommandApiError = ViewFinder.findChildViewById(rootView, id);
      if (crkCommandApiError == null) {
        break missingId;
      }

      id = R.id.crk_command_api_header;
      TextView crkCommandApiHeader = ViewFinder.findChildViewById(rootView, id);
      if (crkCommandApiHeader == null) {
        break missingId;
      }

      id = R.id.crk_command_api_status;
      TextView crkCommandApiStatus = ViewFinder.findChildViewById(rootView, id);
      if (crkCommandApiStatus == null) {
        break missingId;
      }

      id = R.id.crk_command_api_status_icon;
      ImageView crkCommandApiStatusIcon = ViewFinder.findChildViewById(rootView, id);
      if (crkCommandApiStatusIcon == null) {
        break missingId;
      }

      id = R.id.crk_connect_status_texy_view;
      TextView crkConnectStatusTexyView = ViewFinder.findChildViewById(rootView, id);
      if (crkConnectStatusTexyView == null) {
        break missingId;
      }

      id = R.id.crk_data_api_date;
      TextView crkDataApiDate = ViewFinder.findChildViewById(rootView, id);
      if (crkDataApiDate == null) {
        break missingId;
      }

      id = R.id.crk_data_api_error;
      TextView crkDataApiError = ViewFinder.findChildViewById(rootView, id);
      if (crkDataApiError == null) {
        break missingId;
      }

      id = R.id.crk_data_api_header;
      TextView crkDataApiHeader = ViewFinder.findChildViewById(rootView, id);
      if (crkDataApiHeader == null) {
        break missingId;
      }

      id = R.id.crk_data_api_status;
      TextView crkDataApiStatus = ViewFinder.findChildViewById(rootView, id);
      if (crkDataApiStatus == null) {
        break missingId;
      }

      id = R.id.crk_data_api_status_icon;
      ImageView crkDataApiStatusIcon = ViewFinder.findChildViewById(rootView, id);
      if (crkDataApiStatusIcon == null) {
        break missingId;
      }

      id = R.id.crk_fail;
      View crkFail = ViewFinder.findChildViewById(rootView, id);
      if (crkFail == null) {
        break missingId;
      }
      // The nested binding is built only after its container view was found; any exception from
      // LayoutCrkFailConnectBinding.bind is not caught here and passes straight to the caller.
      LayoutCrkFailConnectBinding binding_crkFail = LayoutCrkFailConnectBinding.bind(crkFail);

      id = R.id.crkNextUpdateDate;
      TextView crkNextUpdateDate = ViewFinder.findChildViewById(rootView, id);
      if (crkNextUpdateDate == null) {
        break missingId;
      }

      id = R.id.crkNextUpdateDateValue;
      TextView crkNextUpdateDateValue = ViewFinder.findChildViewById(rootView, id);
      if (crkNextUpdateDateValue == null) {
        break missingId;
      }

      id = R.id.crk_success;
      View crkSuccess = ViewFinder.findChildViewById(rootView, id);
      if (crkSuccess == null) {
        break missingId;
      }
      // Same pattern as crk_fail: the container is checked here, and its own children are handled
      // by the nested binding.
      LayoutCrkSuccessConnectBinding binding_crkSuccess = LayoutCrkSuccessConnectBinding.bind(crkSuccess);

      id = R.id.crkSynchronizationDate;
      TextView crkSynchronizationDate = ViewFinder.findChildViewById(rootView, id);
      if (crkSynchronizationDate == null) {
        break missingId;
      }

      id = R.id.crkSynchronizationDateValue;
      TextView crkSynchronizationDateValue = ViewFinder.findChildViewById(rootView, id);
      if (crkSynchronizationDateValue == null) {
        break missingId;
      }

      id = R.id.nextUpdateSeparator;
      View nextUpdateSeparator = ViewFinder.findChildViewById(rootView, id);
      if (nextUpdateSeparator == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.synchronizeSeparator;
      View synchronizeSeparator = ViewFinder.findChildViewById(rootView, id);
      if (synchronizeSeparator == null) {
        break missingId;
      }

      id = R.id.viewFirst;
      View viewFirst = ViewFinder.findChildViewById(rootView, id);
      if (viewFirst == null) {
        break missingId;
      }

      id = R.id.viewSecond;
      View viewSecond = ViewFinder.findChildViewById(rootView, id);
      if (viewSecond == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the cast requires the layout's root
      // to be a ScrollView.
      return new FragmentCRKStatusBinding((ScrollView) rootView, connectingLinearLayout,
          crkCommandApiDate, crkCommandApiError, crkCommandApiHeader, crkCommandApiStatus,
          crkCommandApiStatusIcon, crkConnectStatusTexyView, crkDataApiDate, crkDataApiError,
          crkDataApiHeader, crkDataApiStatus, crkDataApiStatusIcon, binding_crkFail,
          crkNextUpdateDate, crkNextUpdateDateValue, binding_crkSuccess, crkSynchronizationDate,
          crkSynchronizationDateValue, nextUpdateSeparator, progressBar, synchronizeSeparator,
          viewFirst, viewSecond);
    }
    // Reached only through a break, so id holds the lookup that failed. For a layout without
    // crk_data_api_date, the message ends with "com.galmelor.posfiscal:id/crk_data_api_date".
    String missingId = rootView.getResources().getResourceName(id);
    // A failure is thrown rather than returned as null, so a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
