/*
 * Suspending countdown that keeps an alert dialog's positive button labelled with the seconds left
 * and enables it at zero. The counter lives in a shared IntRef, so the caller sees it drop as the
 * loop runs.
 */
package com.galmelor.posfiscal

import android.app.AlertDialog
import android.widget.Button
import androidx.annotation.StringRes
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Counts down once per second, showing the remaining seconds on the button and enabling it at zero
suspend fun countdownPositiveButton(seconds: Ref.IntRef,
                                    alertDialog: AlertDialog,
                                    activity: FiscalActivity,
                                    @StringRes positiveButtonTextResource: Int,
                                    button: Button) {
    while(seconds.element > 0) {
        // The value drops before the label is set, so starting from 3 the button reads (2), then
        // (1), then plain text and enabled.
        seconds.element--
        if (seconds.element > 0) {
            // Label updates are skipped once the dialog is no longer showing, but the loop still
            // counts down to zero.
            if (alertDialog.isShowing)
                button.text = "${activity.getString(positiveButtonTextResource)} (${seconds.element})"
        } else {
            if (alertDialog.isShowing) {
                button.text = activity.getString(positiveButtonTextResource)
                button.isEnabled = true;
            }
        }
        // The delay also follows the final update, so the function returns about one second after
        // the button is enabled.
        delay(1000)
    }
}
