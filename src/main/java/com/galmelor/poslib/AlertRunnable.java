/*
 * One Runnable whose alertType picks one of nine checks run against the shared PosApplication:
 * subscription payment, free storage, network reachability, printer sale block, unclosed cash
 * reports, kitchen sound, app version, internet connection and menu reload; any other value goes
 * to PosApplication.runScheduledTask. Most branches send an "action_show_alert_dialog" broadcast
 * whose bundle carries a title, a message, an optional image and an AlertType. An isVisible...
 * flag on the service guards each dialog, so it goes out at most once while that flag stays set.
 * Several branches schedule a runnable held on the service again after six hours (21600000 ms),
 * and the kitchen sound after 30 seconds, while isRunning... flags record whether a repeating
 * check is active.
 */
package com.galmelor.poslib;

import location.LocationUpdate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.model.Contact;
import app.model.Location;
import app.model.Summary;

import app.storage.CursorMapper;

import app.format.AppUtils;
import app.format.ConfigStore;
import app.format.DatabaseQueries;
import format.MediaPreparedListener;
import app.format.NetworkUtils;
import format.SoundManager;
import app.format.TextFormat;

import app.enums.AlertType;

import time.Clock;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class AlertRunnable implements Runnable {
    /**
     * Chooses the switch branch in run(): values 0 to 8 have their own branch, and anything else
     * falls to default.
     */
    public final int alertType;
    /**
     * Application object whose flags, counters, current location, executor and handler every
     * branch reads and writes; the other alert runnables share it too.
     */
    public final PosApplication service;

    public AlertRunnable(int alertType, PosApplication service) {
        this.alertType = alertType;
        this.service = service;
    }

    @Override
    public final void run() {
        PosApplication service;
        switch (alertType) {
            // Payment check. A paid location only clears a pending conditional unlock and stores
            // it. An unpaid or missing location escalates by how far now lies past paymentDueDate:
            // blocked, then a countdown, then an invoice reminder, and otherwise the unlock is
            // reset.
            case 0: {
                service = this.service;
                Date now = Clock.now();
                // The location counts as paid when paidUntil is null or lies after now; a null
                // location goes to the else branch, where every step tests for null again.
                if (service.getCurrentLocation() != null && (service.getCurrentLocation().paidUntil == null
                        || service.getCurrentLocation().paidUntil != null
                        && service.getCurrentLocation().paidUntil.after(now))) {
                    // Once the location is paid, a one-time conditional unlock is cleared, and the
                    // location is written back through a LocationUpdate built with 7 so the stored
                    // row also loses the flag.
                    if (service.getCurrentLocation().unlockedConditionally) {
                        service.getCurrentLocation().unlockedConditionally = false;
                        LocationUpdate locationUpdate = new LocationUpdate(7);
                        locationUpdate.prepare();
                        Location paidLocation = service.getCurrentLocation();
                        try {
                            CursorMapper.update(locationUpdate, paidLocation);
                        } catch (SQLException e) {
                            e.toString();
                        }
                    }
                } else {
                    Location currentLocation = service.getCurrentLocation();
                    // more than 5 days (432000000 ms) past the payment due date
                    if (currentLocation != null && service.getCurrentLocation().paymentDueDate != null
                            && service.getCurrentLocation().paymentDueDate.getTime() > 0L
                            && now.getTime() - service.getCurrentLocation().paymentDueDate.getTime() > 432000000L) {
                        // The blocked-payment dialog is sent once while
                        // isVisibleLocationPaidAlertBlockedPayment stays set. Example: a due date
                        // 6 days ago gives 518400000 ms, which is over 432000000, so this branch
                        // runs, and because that is under 604800000 it also offers the unlock if
                        // none was used yet.
                        if (!service.isVisibleLocationPaidAlertBlockedPayment) {
                            service.isVisibleLocationPaidAlertBlockedPayment = true;
                            Intent blockedPaymentIntent = new Intent();
                            blockedPaymentIntent.setAction("action_show_alert_dialog");
                            Bundle blockedPaymentBundle = new Bundle();
                            blockedPaymentBundle.putString("dialog_title", service.getString(2131952655));
                            // The red span covers only the first string, because it is applied
                            // before the dated text is appended.
                            SpannableStringBuilder blockedPaymentMessage = new SpannableStringBuilder(service.getString(2131952653));
                            blockedPaymentMessage.setSpan(new ForegroundColorSpan(Color.RED), 0, blockedPaymentMessage.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            blockedPaymentMessage.append(service.getString(2131952652, TextFormat.formatDate(now)));
                            blockedPaymentBundle.putCharSequence("dialog_message_location_paid_alert", blockedPaymentMessage);
                            blockedPaymentBundle.putSerializable("dialog_alert", AlertType.locationPaidAlert);
                            // within 7 days (604800000 ms) of the due date the user may unlock once
                            if (!service.getCurrentLocation().unlockedConditionally
                                    && service.getCurrentLocation().paymentDueDate != null
                                    && service.getCurrentLocation().paymentDueDate.getTime() > 0L
                                    && now.getTime() - service.getCurrentLocation().paymentDueDate.getTime() < 604800000L) {
                                // Example: a due date 8 days ago gives 691200000 ms, which is not
                                // under 604800000, so no unlock flag is added and the dialog only
                                // reports the block.
                                blockedPaymentBundle.putBoolean("unlock_conditionally", true);
                            }
                            blockedPaymentIntent.putExtras(blockedPaymentBundle);
                            service.sendBroadcast(blockedPaymentIntent);
                        }
                    } else {
                        // Between one calendar day and five days after the due date, a countdown
                        // dialog is sent on every run with no visibility flag, and the method
                        // returns, so the invoice reminder and unlock reset are skipped.
                        if (service.getCurrentLocation() != null && service.getCurrentLocation().paymentDueDate != null
                                && service.getCurrentLocation().paymentDueDate.getTime() > 0L) {
                            long nowTime = now.getTime();
                            Location dueLocation = service.getCurrentLocation();
                            Calendar dueCalendar = Calendar.getInstance();
                            dueCalendar.setTime(dueLocation.paymentDueDate);
                            // Adding one calendar day instead of 86400000 ms keeps the same
                            // wall-clock time across a daylight-saving change.
                            dueCalendar.add(Calendar.DAY_OF_YEAR, 1);
                            if (nowTime - dueCalendar.getTime().getTime() > 0L
                                    && now.getTime() - service.getCurrentLocation().paymentDueDate.getTime() < 432000000L) {
                                // days left until payment gets blocked
                                long daysLeft = (int) ((service.getCurrentLocation().paymentDueDate.getTime() + 432000000L
                                        - now.getTime()) / 86400000L);
                                // Example: a due date 2.5 days ago leaves 432000000 - 216000000 =
                                // 216000000 ms, and integer division by 86400000 turns that into 2
                                // days.
                                Intent daysLeftIntent = new Intent();
                                daysLeftIntent.setAction("action_show_alert_dialog");
                                Bundle daysLeftBundle = new Bundle();
                                daysLeftBundle.putString("dialog_title", service.getString(2131952656));
                                SpannableStringBuilder daysLeftMessage = new SpannableStringBuilder(service.getString(2131952651,
                                        daysLeft));
                                daysLeftMessage.setSpan(new ForegroundColorSpan(Color.RED), 0, daysLeftMessage.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                daysLeftMessage.append(service.getString(2131952650, TextFormat.formatDate(now)));
                                daysLeftBundle.putCharSequence("dialog_message_location_paid_alert", daysLeftMessage);
                                daysLeftBundle.putSerializable("dialog_alert", AlertType.locationPaidAlert);
                                daysLeftIntent.putExtras(daysLeftBundle);
                                service.sendBroadcast(daysLeftIntent);
                                return;
                            }
                        }
                        // With no countdown, a reminder is due once more than five calendar days
                        // have passed since invoiceDate, which must be non-null because
                        // Calendar.setTime dereferences it. The branch returns even when the
                        // visibility flag held the dialog back, so the unlock reset below runs
                        // only before that point.
                        if (service.getCurrentLocation() != null) {
                            Location invoiceLocation = service.getCurrentLocation();
                            Calendar invoiceCalendar = Calendar.getInstance();
                            invoiceCalendar.setTime(invoiceLocation.invoiceDate);
                            invoiceCalendar.add(Calendar.DAY_OF_YEAR, 5);
                            if (invoiceCalendar.getTime() != null) {
                                long currentTime = now.getTime();
                                Location reminderLocation = service.getCurrentLocation();
                                Calendar reminderCalendar = Calendar.getInstance();
                                reminderCalendar.setTime(reminderLocation.invoiceDate);
                                reminderCalendar.add(Calendar.DAY_OF_YEAR, 5);
                                if (currentTime - reminderCalendar.getTime().getTime() > 0L) {
                                    if (!service.isVisibleLocationPaidAlertNotification) {
                                        service.isVisibleLocationPaidAlertNotification = true;
                                        Intent notificationIntent = new Intent();
                                        notificationIntent.setAction("action_show_alert_dialog");
                                        Bundle notificationBundle = new Bundle();
                                        notificationBundle.putString("dialog_title", service.getString(2131952656));
                                        notificationBundle.putString("dialog_message",
                                                service.getString(2131952654, TextFormat.formatDate(now)));
                                        notificationBundle.putSerializable("dialog_alert", AlertType.locationPaidAlert);
                                        notificationIntent.putExtras(notificationBundle);
                                        service.sendBroadcast(notificationIntent);
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached only when no payment alert above applied: any conditional unlock
                        // is cleared and stored the same way as on the paid path.
                        if (service.getCurrentLocation() != null) {
                            service.getCurrentLocation().unlockedConditionally = false;
                            LocationUpdate locationUpdate = new LocationUpdate(7);
                            locationUpdate.prepare();
                            Location savedLocation = service.getCurrentLocation();
                            try {
                                CursorMapper.update(locationUpdate, savedLocation);
                            } catch (SQLException e) {
                                e.toString();
                            }
                        }
                    }
                }
                break;
            }
            // Storage check. A positive result from getMissingStorageMb(500) counts as low storage
            // and is shown in the message; zero or less clears isRunningMemoryAlert and stops the
            // repeat.
            case 1:
                service = this.service;
                long availableSpace = AppUtils.getMissingStorageMb(500);
                if (availableSpace > 0) {
                    this.service.isRunningMemoryAlert = true;
                    if (!this.service.isVisibleMemoryAlert()) {
                        this.service.isVisibleMemoryAlert = true;
                        Intent memoryAlertIntent = new Intent();
                        memoryAlertIntent.setAction("action_show_alert_dialog");
                        Bundle memoryAlertBundle = new Bundle();
                        memoryAlertBundle.putString("dialog_title", this.service.getString(R.string.alert_memory));
                        memoryAlertBundle.putString("dialog_message", this.service.getString(R.string.alert_memory_message, availableSpace));
                        // Drawable ids travel in the bundle as decimal strings.
                        memoryAlertBundle.putString("dialog_image", String.valueOf(R.drawable.ic_memory_alert));
                        memoryAlertBundle.putSerializable("dialog_alert", AlertType.memoryAlert);
                        memoryAlertIntent.putExtras(memoryAlertBundle);
                        this.service.sendBroadcast(memoryAlertIntent);
                    }
                    // The six-hour reschedule happens even when the visibility flag suppressed the
                    // dialog, so polling continues while storage stays low.
                    this.service.getScheduleTaskExecutor().schedule(this.service.memoryAlertRunnable, 21600000L, TimeUnit.MILLISECONDS);
                } else {
                    this.service.isRunningMemoryAlert = false;
                }
                break;
            // Network check. While offline it sets isRunningVersion, sends the network dialog only
            // while apiCounter is below 3, and reschedules wrongApiRunnable after six hours; back
            // online it only clears isRunningVersion.
            case 2: {
                service = this.service;
                service.getApplicationContext();
                if (!NetworkUtils.isOnline()) {
                    service.isRunningVersion = true;
                    if (!service.isVisibleApiAlert) {
                        service.isVisibleApiAlert = true;
                        // isVisibleApiAlert is set before the counter test, and apiCounter is
                        // raised only when a dialog is actually sent.
                        if (service.apiCounter < 3) {
                            Intent apiAlertIntent = new Intent();
                            apiAlertIntent.setAction("action_show_alert_dialog");
                            Bundle apiAlertBundle = new Bundle();
                            apiAlertBundle.putString("dialog_title", service.getString(2131952629));
                            apiAlertBundle.putString("dialog_message", service.getString(2131952628));
                            apiAlertBundle.putString("dialog_image", String.valueOf(2131230905));
                            apiAlertBundle.putSerializable("dialog_alert", AlertType.networkAlert);
                            apiAlertIntent.putExtras(apiAlertBundle);
                            service.sendBroadcast(apiAlertIntent);
                            service.apiCounter++;
                        }
                    }
                    service.getScheduleTaskExecutor().schedule(service.wrongApiRunnable, 21600000L, TimeUnit.MILLISECONDS);
                } else {
                    service.isRunningVersion = false;
                }
                break;
            }
            // Printer block: a printer error dialog that cannot be cancelled is sent once while
            // isVisibleItemSaleBlockedAlert is set; this branch does not reschedule itself.
            case 3:
                service = this.service;
                if (!service.isVisibleItemSaleBlockedAlert) {
                    service.isVisibleItemSaleBlockedAlert = true;
                    Intent itemSaleBlockedAlertIntent = new Intent();
                    itemSaleBlockedAlertIntent.setAction("action_show_alert_dialog");
                    Bundle itemSaleBlockedAlertBundle = new Bundle();
                    itemSaleBlockedAlertBundle.putString("dialog_title", service.getString(R.string.bluetooth_printer_error_title));
                    itemSaleBlockedAlertBundle.putString("dialog_message", service.getString(R.string.bluetooth_printer_error_message));
                    itemSaleBlockedAlertBundle.putSerializable("dialog_alert", AlertType.printerItemSaleBlocked);
                    itemSaleBlockedAlertBundle.putBoolean("dialog_disable_cancel", true);
                    itemSaleBlockedAlertIntent.putExtras(itemSaleBlockedAlertBundle);
                    service.sendBroadcast(itemSaleBlockedAlertIntent);
                }
                break;
            // Open cash report check. It alerts when now is past the midnight that follows the
            // report date plus the location's maxUses hours, and cashReportCounter limits it to
            // three broadcasts.
            case 4:
                service = this.service;
                if (!service.isVisibleReportsToCloseAlert && service.cashReportCounter < 3) {
                    boolean openReports;
                    openReports = false;
                    Summary openCashReport;
                    String reportType = ConfigStore.getValue("config_reports.ini", "default_cashreport_type");
                    // A non-zero default_cashreport_type looks up report kind 3, and a missing or
                    // zero value looks up kind 2; a non-numeric value makes Integer.parseInt
                    // throw, and this branch does not catch it.
                    if ((reportType != null ? Integer.parseInt(reportType) : 0) != 0) {
                        openCashReport = DatabaseQueries.findCashReport(3, service);
                    } else {
                        openCashReport = DatabaseQueries.findCashReport(2, service);
                    }
                    if (openCashReport != null && service.getCurrentLocation() != null) {
                        int hours = service.getCurrentLocation().maxUses;
                        Calendar tmpCalendar = Calendar.getInstance();
                        tmpCalendar.setTime(openCashReport.reportDate);
                        // On a lenient Calendar, HOUR_OF_DAY 24 rolls over to 00:00 of the next
                        // day. Example: a report from Monday 15:20 with maxUses 6 gives an alert
                        // time of Tuesday 06:00.
                        tmpCalendar.set(Calendar.HOUR_OF_DAY, 24);
                        tmpCalendar.set(Calendar.MINUTE, 0);
                        tmpCalendar.set(Calendar.SECOND, 0);
                        tmpCalendar.add(Calendar.HOUR_OF_DAY, hours);
                        Date alertDate = tmpCalendar.getTime();
                        openReports = Clock.now().after(alertDate);
                    }
                    if (openReports) {
                        service.isVisibleReportsToCloseAlert = true;
                        Intent closeReportsAlertIntent = new Intent();
                        closeReportsAlertIntent.setAction("action_show_alert_dialog");
                        Bundle closeReportsAlertBundle = new Bundle();
                        closeReportsAlertBundle.putString("dialog_title", service.getString(R.string.close_reports_title));
                        closeReportsAlertBundle.putString("dialog_image", String.valueOf(R.drawable.ic_memory_alert));
                        closeReportsAlertBundle.putString("dialog_message", service.getString(R.string.close_reports));
                        closeReportsAlertBundle.putSerializable("dialog_alert", AlertType.closeReportsAlert);
                        closeReportsAlertIntent.putExtras(closeReportsAlertBundle);
                        service.sendBroadcast(closeReportsAlertIntent);
                        service.cashReportCounter++;
                    }
                }
                break;
            // Kitchen sound. When the service has a SoundManager and the kitchen alert is active,
            // the sound plays once through the shared MediaPlayer. kitchenRunnable is rescheduled
            // every 30 seconds whether or not anything played.
            case 5: {
                service = this.service;
                if (service.soundManager != null && service.isAlertKitchenActive) {
                    SoundManager soundManager = service.soundManager;
                    Context soundContext = soundManager.context;
                    String muteMode = ConfigStore.getValue("config_settings.ini", "mute_mode");
                    // A missing mute_mode key counts as not muted; only a value that parses to
                    // true silences the sound.
                    if (muteMode != null ? !Boolean.parseBoolean(muteMode) : true) {
                        // The sound is addressed as an android.resource URI built from the
                        // context's package name and a raw resource id.
                        Uri soundUri = Uri.parse("android.resource://" + soundContext.getPackageName() + "/2131886080");
                        MediaPlayer mediaPlayer = soundManager.mediaPlayer;
                        try {
                            // reset() returns the shared player to its idle state so a new data
                            // source can be set over any earlier sound. prepareAsync then reports
                            // completion to MediaPreparedListener.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(soundContext, soundUri);
                            mediaPlayer.setLooping(false);
                            mediaPlayer.setOnPreparedListener(new MediaPreparedListener());
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                }
                this.service.getScheduleTaskExecutor().schedule(this.service.kitchenRunnable, 30000L, TimeUnit.MILLISECONDS);
                break;
            }
            // Version check. When the build's version code is below the newest one found for the
            // build type, the download dialog is sent once and wrongVersionRunnable is posted on
            // the handler after six hours. Otherwise both flags are cleared, so a later newer
            // version can alert again.
            case 6: {
                service = this.service;
                try {
                    Contact latestVersion = DatabaseQueries.findVersion(PosApplication.getBuildType());
                    if (latestVersion != null && service.getBuildVersionCode() < latestVersion.versionCode) {
                        service.isRunningVersion = true;
                        if (!service.isVisibleVersionAlert) {
                            service.isVisibleVersionAlert = true;
                            Intent versionAlertIntent = new Intent();
                            versionAlertIntent.setAction("action_show_alert_dialog");
                            Bundle versionAlertBundle = new Bundle();
                            versionAlertBundle.putString("dialog_message", service.getString(2131952690));
                            versionAlertBundle.putString("dialog_title", service.getString(2131952692));
                            versionAlertBundle.putString("dialog_image", String.valueOf(R.drawable.ic_memory_alert));
                            versionAlertBundle.putString("dialog_link", latestVersion.downloadLink);
                            versionAlertBundle.putSerializable("dialog_alert", AlertType.versionAlert);
                            versionAlertIntent.putExtras(versionAlertBundle);
                            service.sendBroadcast(versionAlertIntent);
                        }
                        service.handler.postDelayed(service.wrongVersionRunnable, 21600000L);
                    } else {
                        service.isVisibleVersionAlert = false;
                        service.isRunningVersion = false;
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;
            }
            // Connection check: when offline and no connection dialog is visible, a network dialog
            // that cannot be cancelled is sent; this branch neither counts nor reschedules itself.
            case 7: {
                service = this.service;
                service.getApplicationContext();
                if (!NetworkUtils.isOnline() && !service.isVisibleInternetConnectionAlert) {
                    service.isVisibleInternetConnectionAlert = true;
                    Intent connectionAlertIntent = new Intent();
                    connectionAlertIntent.setAction("action_show_alert_dialog");
                    Bundle connectionAlertBundle = new Bundle();
                    connectionAlertBundle.putString("dialog_title", service.getString(2131952629));
                    connectionAlertBundle.putString("dialog_message", service.getString(2131952639));
                    connectionAlertBundle.putString("dialog_image", String.valueOf(2131230905));
                    connectionAlertBundle.putBoolean("dialog_disable_cancel", true);
                    connectionAlertBundle.putSerializable("dialog_alert", AlertType.networkAlert);
                    connectionAlertIntent.putExtras(connectionAlertBundle);
                    service.sendBroadcast(connectionAlertIntent);
                }
                break;
            }
            // Menu reload: the menu-changed state is cleared before initMenu is called.
            case 8: {
                service = this.service;
                try {
                    service.setMenuChanged(false);
                    service.initMenu();
                } catch (Exception e) {
                    e.toString();
                }
                break;
            }
            // Values outside 0 to 8 hand the service to PosApplication.runScheduledTask.
            default:
                PosApplication.runScheduledTask(this.service);
                break;
        }
    }

}
