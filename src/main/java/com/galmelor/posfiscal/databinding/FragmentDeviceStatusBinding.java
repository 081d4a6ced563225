/*
 * Gives typed access to the views of the fragment_device_status layout: text fields, export and
 * print buttons, section containers, a progress bar and a nested toolbar binding. inflate builds
 * the tree and passes its root to bind. bind looks up every required id in a fixed order, wraps
 * the toolbar view in ViewPrintOutToolbarBinding, and only then calls the private constructor with
 * all results. Each field is final and set once there, so a binding either holds every view or is
 * never created. A missing id ends bind with a NullPointerException naming it.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galmelor.posfiscal.R;

public final class FragmentDeviceStatusBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to ConstraintLayout; it is private and reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cashDataLayout;

  @NonNull
  public final TextView cashRegisterNo;

  @NonNull
  public final TextView cashType;

  /**
   * Kept as a plain View, so bind accepts any view class under cash_type_separator; the same holds
   * for viewFirst, viewSecond and viewThird.
   */
  @NonNull
  public final View cashTypeSeparator;

  /**
   * Typed LinearLayout: a view with id check_database_with_reports_details of another class makes
   * bind fail with ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final LinearLayout checkDatabaseWithReportsDetails;

  @NonNull
  public final TextView checkReportsCountTextView;

  @NonNull
  public final TextView checkReportsLimitTextView;

  @NonNull
  public final TextView checkSum;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView counters;

  @NonNull
  public final TextView countersLabel;

  @NonNull
  public final ConstraintLayout countersLayout;

  @NonNull
  public final TextView currency;

  /**
   * Typed MaterialButton, so the view with id database_img_status must be a MaterialButton or a
   * subclass of it.
   */
  @NonNull
  public final MaterialButton databaseImgStatus;

  @NonNull
  public final TextView databaseLabel;

  @NonNull
  public final ConstraintLayout databaseLayout;

  @NonNull
  public final TextView databaseTextView;

  @NonNull
  public final TextView deviceFiscalNo;

  @NonNull
  public final TextView errorDatabaseTextView;

  /**
   * Five fields here start with export and are MaterialButton; bind looks each one up under its
   * own id, and none of them may be absent.
   */
  @NonNull
  public final MaterialButton exportConfigurationToFileButton;

  @NonNull
  public final MaterialButton exportDbToBinaryFileButton;

  @NonNull
  public final MaterialButton exportDbToFileButton;

  @NonNull
  public final ConstraintLayout exportLayout;

  @NonNull
  public final MaterialButton exportMenuToFileButton;

  @NonNull
  public final MaterialButton exportToFileButton;

  /**
   * Typed ConstraintLayout, not ProgressBar; the only ProgressBar field is horizontalProgressBar.
   */
  @NonNull
  public final ConstraintLayout fileProgressBar;

  @NonNull
  public final TextView firmwareId;

  @NonNull
  public final TextView fiscalizationDate;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final TextView idNumber;

  @NonNull
  public final TextView installDate;

  @NonNull
  public final TextView jpkLabel;

  @NonNull
  public final TextView model;

  @NonNull
  public final TextView ownerShipType;

  @NonNull
  public final MaterialButton printConfigurationButton;

  @NonNull
  public final MaterialButton printMenuButton;

  @NonNull
  public final TextView ptu;

  @NonNull
  public final TextView qrCode;

  @NonNull
  public final TextView receiptCounter;

  @NonNull
  public final TextView scheduleCheckInterval;

  @NonNull
  public final ConstraintLayout scheduleLayout;

  @NonNull
  public final TextView sendFreqData;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final TextView settingsLabel;

  @NonNull
  public final TextView sharedKeyDateValidTextView;

  @NonNull
  public final TextView shipmentType;

  @NonNull
  public final TextView tinNo;

  /**
   * A nested ViewPrintOutToolbarBinding built in bind from the view with id toolbar, so the
   * toolbar's children are reached through this object rather than as fields here.
   */
  @NonNull
  public final ViewPrintOutToolbarBinding toolbar;

  @NonNull
  public final TextView usageType;

  @NonNull
  public final TextView usersCounter;

  @NonNull
  public final View viewFirst;

  @NonNull
  public final View viewSecond;

  @NonNull
  public final View viewThird;

  /**
   * Private, so only bind calls it, after every lookup has succeeded. Arguments are matched by
   * position and more than thirty of them share the type TextView, so two swapped names would
   * still compile and point fields at the wrong views.
   */
  private FragmentDeviceStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cashDataLayout, @NonNull TextView cashRegisterNo,
      @NonNull TextView cashType, @NonNull View cashTypeSeparator,
      @NonNull LinearLayout checkDatabaseWithReportsDetails,
      @NonNull TextView checkReportsCountTextView, @NonNull TextView checkReportsLimitTextView,
      @NonNull TextView checkSum, @NonNull ConstraintLayout container, @NonNull TextView counters,
      @NonNull TextView countersLabel, @NonNull ConstraintLayout countersLayout,
      @NonNull TextView currency, @NonNull MaterialButton databaseImgStatus,
      @NonNull TextView databaseLabel, @NonNull ConstraintLayout databaseLayout,
      @NonNull TextView databaseTextView, @NonNull TextView deviceFiscalNo,
      @NonNull TextView errorDatabaseTextView,
      @NonNull MaterialButton exportConfigurationToFileButton,
      @NonNull MaterialButton exportDbToBinaryFileButton,
      @NonNull MaterialButton exportDbToFileButton, @NonNull ConstraintLayout exportLayout,
      @NonNull MaterialButton exportMenuToFileButton,
      @NonNull MaterialButton exportToFileButton, @NonNull ConstraintLayout fileProgressBar,
      @NonNull TextView firmwareId, @NonNull TextView fiscalizationDate,
      @NonNull ProgressBar horizontalProgressBar, @NonNull TextView idNumber,
      @NonNull TextView installDate, @NonNull TextView jpkLabel, @NonNull TextView model,
      @NonNull TextView ownerShipType, @NonNull MaterialButton printConfigurationButton,
      @NonNull MaterialButton printMenuButton, @NonNull TextView ptu, @NonNull TextView qrCode,
      @NonNull TextView receiptCounter, @NonNull TextView scheduleCheckInterval,
      @NonNull ConstraintLayout scheduleLayout, @NonNull TextView sendFreqData,
      @NonNull TextView serialNumber, @NonNull TextView settingsLabel,
      @NonNull TextView sharedKeyDateValidTextView, @NonNull TextView shipmentType,
      @NonNull TextView tinNo, @NonNull ViewPrintOutToolbarBinding toolbar,
      @NonNull TextView usageType, @NonNull TextView usersCounter, @NonNull View viewFirst,
      @NonNull View viewSecond, @NonNull View viewThird) {
    this.rootView = rootView;
    this.cashDataLayout = cashDataLayout;
    this.cashRegisterNo = cashRegisterNo;
    this.cashType = cashType;
    this.cashTypeSeparator = cashTypeSeparator;
    this.checkDatabaseWithReportsDetails = checkDatabaseWithReportsDetails;
    this.checkReportsCountTextView = checkReportsCountTextView;
    this.checkReportsLimitTextView = checkReportsLimitTextView;
    this.checkSum = checkSum;
    this.container = container;
    this.counters = counters;
    this.countersLabel = countersLabel;
    this.countersLayout = countersLayout;
    this.currency = currency;
    this.databaseImgStatus = databaseImgStatus;
    this.databaseLabel = databaseLabel;
    this.databaseLayout = databaseLayout;
    this.databaseTextView = databaseTextView;
    this.deviceFiscalNo = deviceFiscalNo;
    this.errorDatabaseTextView = errorDatabaseTextView;
    this.exportConfigurationToFileButton = exportConfigurationToFileButton;
    this.exportDbToBinaryFileButton = exportDbToBinaryFileButton;
    this.exportDbToFileButton = exportDbToFileButton;
    this.exportLayout = exportLayout;
    this.exportMenuToFileButton = exportMenuToFileButton;
    this.exportToFileButton = exportToFileButton;
    this.fileProgressBar = fileProgressBar;
    this.firmwareId = firmwareId;
    this.fiscalizationDate = fiscalizationDate;
    this.horizontalProgressBar = horizontalProgressBar;
    this.idNumber = idNumber;
    this.installDate = installDate;
    this.jpkLabel = jpkLabel;
    this.model = model;
    this.ownerShipType = ownerShipType;
    this.printConfigurationButton = printConfigurationButton;
    this.printMenuButton = printMenuButton;
    this.ptu = ptu;
    this.qrCode = qrCode;
    this.receiptCounter = receiptCounter;
    this.scheduleCheckInterval = scheduleCheckInterval;
    this.scheduleLayout = scheduleLayout;
    this.sendFreqData = sendFreqData;
    this.serialNumber = serialNumber;
    this.settingsLabel = settingsLabel;
    this.sharedKeyDateValidTextView = sharedKeyDateValidTextView;
    this.shipmentType = shipmentType;
    this.tinNo = tinNo;
    this.toolbar = toolbar;
    this.usageType = usageType;
    this.usersCounter = usersCounter;
    this.viewFirst = viewFirst;
    this.viewSecond = viewSecond;
    this.viewThird = viewThird;
  }

  /**
   * Returns the root given to bind, already cast, so callers get the ConstraintLayout type without
   * casting it themselves.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and is attached nowhere; the
   * caller adds it to a hierarchy later if needed.
   */
  @NonNull
  public static FragmentDeviceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that LayoutInflater returns the layout root itself, which
    // bind must receive; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_device_status, parent, false);
    // Attaching is done by hand afterwards; with attachToParent true and a null parent, this fails
    // with NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from fragment_device_status. Lookups run in alphabetical
   * order of id name and the first null ends the whole pass, so a layout missing both counters and
   * tin_no reports only counters.
   */
  @NonNull
  public static FragmentDeviceStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The labeled block stands in for nested ifs: any break skips the constructor call and lands
    // on the error path, with id still set to the lookup that failed.
    missingId: {
      id = R.id.cash_data_layout;
      // findChildViewById is generic, so each assignment casts; a cash_data_layout view that is
      // not a ConstraintLayout throws ClassCastException here instead of reaching the missing-id
      // path.
      ConstraintLayout cashDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashDataLayout == null) {
        break missingId;
      }

      id = R.id.cash_register_no;
      TextView cashRegisterNo = ViewBindings.findChildViewById(rootView, id);
      if (cashRegisterNo == null) {
        break missingId;
      }

      id = R.id.cash_type;
      TextView cashType = ViewBindings.findChildViewById(rootView, id);
      if (cashType == null) {
        break missingId;
      }

      id = R.id.cash_type_separator;
      // Declared as View, so this lookup can only fail by being absent, never by having the wrong
      // class.
      View cashTypeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cashTypeSeparator == null) {
        break missingId;
      }

      id = R.id.check_database_with_reports_details;
      // The cast to LinearLayout is the only place a layout change of this container's type would
      // show up as an error.
      LinearLayout checkDatabaseWithReportsDetails = ViewBindings.findChildViewById(rootView, id);
      if (checkDatabaseWithReportsDetails == null) {
        break missingId;
      }

      id = R.id.check_reports_count_text_view;
      TextView checkReportsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkReportsCountTextView == null) {
        break missingId;
      }

      id = R.id.check_reports_limit_text_view;
      TextView checkReportsLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkReportsLimitTextView == null) {
        break missingId;
      }

      id = R.id.check_sum;
      TextView checkSum = ViewBindings.findChildViewById(rootView, id);
      if (checkSum == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // counters comes before counters_label and counters_layout in the order, so it is the one
      // reported when all three are missing.
      id = R.id.counters;
      TextView counters = ViewBindings.findChildViewById(rootView, id);
      if (counters == null) {
        break missingId;
      }

      id = R.id.counters_label;
      TextView countersLabel = ViewBindings.findChildViewById(rootView, id);
      if (countersLabel == null) {
        break missingId;
      }

      id = R.id.counters_layout;
      ConstraintLayout countersLayout = ViewBindings.findChildViewById(rootView, id);
      if (countersLayout == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.database_img_status;
      // Requires a MaterialButton; replacing it in the layout with an ImageView would break bind
      // with ClassCastException.
      MaterialButton databaseImgStatus = ViewBindings.findChildViewById(rootView, id);
      if (databaseImgStatus == null) {
        break missingId;
      }

      id = R.id.database_label;
      TextView databaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (databaseLabel == null) {
        break missingId;
      }

      id = R.id.database_layout;
      ConstraintLayout databaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (databaseLayout == null) {
        break missingId;
      }

      id = R.id.database_text_view;
      TextView databaseTextView = ViewBindings.findChildViewById(rootView, id);
      if (databaseTextView == null) {
        break missingId;
      }

      id = R.id.device_fiscal_no;
      TextView deviceFiscalNo = ViewBindings.findChildViewById(rootView, id);
      if (deviceFiscalNo == null) {
        break missingId;
      }

      id = R.id.error_database_text_view;
      TextView errorDatabaseTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorDatabaseTextView == null) {
        break missingId;
      }

      // The five export buttons are checked one after another in alphabetical order, with
      // export_layout among them, so a missing export_layout is reported before
      // export_menu_to_file_button.
      id = R.id.export_configuration_to_file_button;
      MaterialButton exportConfigurationToFileButton = ViewBindings.findChildViewById(rootView, id);
      if (exportConfigurationToFileButton == null) {
        break missingId;
      }

      id = R.id.export_db_to_binary_file_button;
      MaterialButton exportDbToBinaryFileButton = ViewBindings.findChildViewById(rootView, id);
      if (exportDbToBinaryFileButton == null) {
        break missingId;
      }

      id = R.id.export_db_to_file_button;
      MaterialButton exportDbToFileButton = ViewBindings.findChildViewById(rootView, id);
      if (exportDbToFileButton == null) {
        break missingId;
      }

      id = R.id.export_layout;
      ConstraintLayout exportLayout = ViewBindings.findChildViewById(rootView, id);
      if (exportLayout == null) {
        break missingId;
      }

      id = R.id.export_menu_to_file_button;
      MaterialButton exportMenuToFileButton = ViewBindings.findChildViewById(rootView, id);
      if (exportMenuToFileButton == null) {
        break missingId;
      }

      id = R.id.export_to_file_button;
      MaterialButton exportToFileButton = ViewBindings.findChildViewById(rootView, id);
      if (exportToFileButton == null) {
        break missingId;
      }

      id = R.id.file_progress_bar;
      // Cast to ConstraintLayout even though horizontal_progress_bar is the ProgressBar, so
      // file_progress_bar must stay a ConstraintLayout in the layout.
      ConstraintLayout fileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      id = R.id.firmware_id;
      TextView firmwareId = ViewBindings.findChildViewById(rootView, id);
      if (firmwareId == null) {
        break missingId;
      }

      id = R.id.fiscalization_date;
      TextView fiscalizationDate = ViewBindings.findChildViewById(rootView, id);
      if (fiscalizationDate == null) {
        break missingId;
      }

      id = R.id.horizontal_progress_bar;
      // The only lookup cast to ProgressBar.
      ProgressBar horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.id_number;
      TextView idNumber = ViewBindings.findChildViewById(rootView, id);
      if (idNumber == null) {
        break missingId;
      }

      id = R.id.install_date;
      TextView installDate = ViewBindings.findChildViewById(rootView, id);
      if (installDate == null) {
        break missingId;
      }

      id = R.id.jpk_label;
      TextView jpkLabel = ViewBindings.findChildViewById(rootView, id);
      if (jpkLabel == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.owner_ship_type;
      TextView ownerShipType = ViewBindings.findChildViewById(rootView, id);
      if (ownerShipType == null) {
        break missingId;
      }

      id = R.id.print_configuration_button;
      // Both print buttons must be MaterialButton, like the export buttons and databaseImgStatus.
      MaterialButton printConfigurationButton = ViewBindings.findChildViewById(rootView, id);
      if (printConfigurationButton == null) {
        break missingId;
      }

      id = R.id.print_menu_button;
      MaterialButton printMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (printMenuButton == null) {
        break missingId;
      }

      id = R.id.ptu;
      TextView ptu = ViewBindings.findChildViewById(rootView, id);
      if (ptu == null) {
        break missingId;
      }

      id = R.id.qr_code;
      TextView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.receipt_counter;
      TextView receiptCounter = ViewBindings.findChildViewById(rootView, id);
      if (receiptCounter == null) {
        break missingId;
      }

      id = R.id.schedule_check_interval;
      TextView scheduleCheckInterval = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCheckInterval == null) {
        break missingId;
      }

      id = R.id.schedule_layout;
      ConstraintLayout scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }

      id = R.id.send_freq_data;
      TextView sendFreqData = ViewBindings.findChildViewById(rootView, id);
      if (sendFreqData == null) {
        break missingId;
      }

      id = R.id.serial_number;
      TextView serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.settings_label;
      TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabel == null) {
        break missingId;
      }

      id = R.id.shared_key_date_valid_text_view;
      TextView sharedKeyDateValidTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharedKeyDateValidTextView == null) {
        break missingId;
      }

      id = R.id.shipment_type;
      TextView shipmentType = ViewBindings.findChildViewById(rootView, id);
      if (shipmentType == null) {
        break missingId;
      }

      id = R.id.tin_no;
      TextView tinNo = ViewBindings.findChildViewById(rootView, id);
      if (tinNo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because typed access comes through the nested binding; the null
      // check comes first, so the nested bind is never handed null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs before usage_type and the later ids are checked, so any exception it
      // raises surfaces before a later missing id would be reported.
      ViewPrintOutToolbarBinding binding_toolbar = ViewPrintOutToolbarBinding.bind(toolbar);

      id = R.id.usage_type;
      TextView usageType = ViewBindings.findChildViewById(rootView, id);
      if (usageType == null) {
        break missingId;
      }

      id = R.id.users_counter;
      TextView usersCounter = ViewBindings.findChildViewById(rootView, id);
      if (usersCounter == null) {
        break missingId;
      }

      id = R.id.view_first;
      // viewFirst, viewSecond and viewThird are plain View, so, as with cash_type_separator, only
      // their absence can fail bind.
      View viewFirst = ViewBindings.findChildViewById(rootView, id);
      if (viewFirst == null) {
        break missingId;
      }

      id = R.id.view_second;
      View viewSecond = ViewBindings.findChildViewById(rootView, id);
      if (viewSecond == null) {
        break missingId;
      }

      id = R.id.view_third;
      View viewThird = ViewBindings.findChildViewById(rootView, id);
      if (viewThird == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast fails with ClassCastException if the
      // layout root is not a ConstraintLayout, and the arguments must follow the constructor's
      // parameter order.
      return new FragmentDeviceStatusBinding((ConstraintLayout) rootView, cashDataLayout,
          cashRegisterNo, cashType, cashTypeSeparator, checkDatabaseWithReportsDetails,
          checkReportsCountTextView, checkReportsLimitTextView, checkSum, container, counters,
          countersLabel, countersLayout, currency, databaseImgStatus, databaseLabel, databaseLayout,
          databaseTextView, deviceFiscalNo, errorDatabaseTextView, exportConfigurationToFileButton,
          exportDbToBinaryFileButton, exportDbToFileButton, exportLayout, exportMenuToFileButton,
          exportToFileButton, fileProgressBar, firmwareId, fiscalizationDate, horizontalProgressBar,
          idNumber, installDate, jpkLabel, model, ownerShipType, printConfigurationButton,
          printMenuButton, ptu, qrCode, receiptCounter, scheduleCheckInterval, scheduleLayout,
          sendFreqData, serialNumber, settingsLabel, sharedKeyDateValidTextView, shipmentType,
          tinNo, binding_toolbar, usageType, usersCounter, viewFirst, viewSecond, viewThird);
    }
    // id still holds the failed lookup; getResourceName returns its full package:type/entry name,
    // which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate or bind see it without any throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
