/*
 * Decides on a clock alert for the shared PosApplication. With checkOffset true it clears
 * isRunningTime and isVisibleTimeAlert and stops. Otherwise it sends a time alert dialog once
 * while isVisibleTimeAlert stays set, marks the check running, and posts wrongTimeRunnable on the
 * handler after six hours.
 */
package com.galmelor.poslib;

import android.content.Intent;
import android.os.Bundle;

import app.enums.AlertType;

public final class TimeAlertRunnable implements Runnable {
    public final PosApplication service;
    /**
     * Selects the branch in run() and is also forwarded in the dialog bundle under
     * dialog_check_time_offset.
     */
    public final boolean checkOffset;

    public TimeAlertRunnable(PosApplication service, boolean checkOffset) {
        this.service = service;
        this.checkOffset = checkOffset;
    }

    @Override
    public final void run() {
        // the time offset is always zero here; 900000 ms = 15 minutes tolerance
        if (Math.abs(0L) <= 900000L && checkOffset) {
            service.isRunningTime = false;
            service.isVisibleTimeAlert = false;
        } else {
            if (!service.isVisibleTimeAlert) {
                service.isVisibleTimeAlert = true;
                Intent timeAlertIntent = new Intent();
                timeAlertIntent.setAction("action_show_alert_dialog");
                Bundle timeAlertBundle = new Bundle();
                timeAlertBundle.putString("dialog_title", service.getString(2131952684));
                timeAlertBundle.putString("dialog_message", service.getString(2131952683));
                timeAlertBundle.putString("dialog_image", String.valueOf(2131230906));
                timeAlertBundle.putSerializable("dialog_alert", AlertType.timeAlert);
                timeAlertBundle.putBoolean("dialog_check_time_offset", checkOffset);
                timeAlertIntent.putExtras(timeAlertBundle);
                service.sendBroadcast(timeAlertIntent);
            }
            service.isRunningTime = true;
            // The follow-up is posted whether or not a dialog was sent, so the check repeats every
            // six hours (21600000 ms) until a run takes the first branch.
            service.handler.postDelayed(service.wrongTimeRunnable, 21600000L);
        }
    }

}
