/*
 * Runs one of two jobs on the shared PosApplication, chosen by kind and fed an untyped payload.
 * Kind 0 reads the payload as a Setting, makes it the current menu and calls notifyMenuChanged,
 * unless the service's menuChanged flag is set. Any other kind reads it as a collection of users
 * and sends one work-time alert dialog naming them, guarded by isVisibleUserWorkTimeAlert.
 */
package com.galmelor.poslib;

import android.content.Intent;
import android.os.Bundle;

import app.enums.AlertType;

import app.model.Setting;
import app.model.User2;

import java.util.Collection;
import java.util.Iterator;

public final class MenuAndWorkTimeRunnable implements Runnable {

    /**
     * Its type must match kind: a Setting for 0 and a Collection of User2 otherwise, or run()
     * throws ClassCastException.
     */
    public final Object payload;
    public final PosApplication service;
    public final int kind;

    public MenuAndWorkTimeRunnable(PosApplication service, Object payload, int kind) {
        this.kind = kind;

        this.service = service;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Setting setting = (Setting) payload;
                // A pending local change (menuChanged) wins, and the incoming menu is dropped.
                if (!service.menuChanged) {
                    service.setCurrentMenu(setting);
                    service.notifyMenuChanged(setting);
                }
                break;
            default:
                Collection<User2> users = (Collection<User2>) payload;
                if (!service.isVisibleUserWorkTimeAlert) {
                    service.isVisibleUserWorkTimeAlert = true;
                    Intent userWorkTimeAlertIntent = new Intent();
                    userWorkTimeAlertIntent.setAction("action_show_alert_dialog");
                    Bundle userWorkTimeAlertBundle = new Bundle();
                    StringBuilder messageBuilder = new StringBuilder();
                    // Names are joined with ", " by testing hasNext after each append, so no
                    // separator trails. Example: users A and B give "A, B", and an empty
                    // collection still sends the dialog with nothing between the colon and the
                    // newline.
                    Iterator<User2> iter = users.iterator();
                    while (iter.hasNext()) {
                        User2 user = iter.next();
                        messageBuilder.append(user.getDisplayName());
                        if (iter.hasNext()) {
                            messageBuilder.append(", ");
                        }
                    }
                    // Layout: first string, ": ", the names, a newline, the second string, and
                    // then a full stop added on the next line.
                    String message = service.getString(R.string.my_workTimeAlert) + ": " + messageBuilder.toString() + "\n" + service.getString(R.string.work_time_alert);
                    userWorkTimeAlertBundle.putString("dialog_message", message + ".");
                    userWorkTimeAlertBundle.putString("dialog_title", service.getString(R.string.user_worktime_alert));
                    userWorkTimeAlertBundle.putString("dialog_image", String.valueOf(R.drawable.ic_memory_alert));
                    userWorkTimeAlertBundle.putSerializable("dialog_alert", AlertType.userWorkTimesAlert);
                    userWorkTimeAlertIntent.putExtras(userWorkTimeAlertBundle);
                    service.sendBroadcast(userWorkTimeAlertIntent);
                }
                break;
        }
    }
}
