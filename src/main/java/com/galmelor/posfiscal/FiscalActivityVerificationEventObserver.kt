/*
 * Builds a callback that maps a FiscalVerificationEvent to a security icon and makes a tap on the
 * icon show that event's message in an information dialog. Success gets the OK icon. The service
 * interval, NTP sync and forced read-only events share one icon, and every other event type gets
 * the error icon.
 */
package com.galmelor.posfiscal

import android.view.View
import androidx.core.content.ContextCompat
import com.galmelor.posfiscal.models.events.verification.events.FiscalVerificationEvent
import com.galmelor.posfiscal.models.events.verification.events.ForceReadOnlyModeEvent
import com.galmelor.posfiscal.models.events.verification.events.NTPSyncErrorEvent
import com.galmelor.posfiscal.models.events.verification.events.ServiceIntervalErrorEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationSuccessEvent

fun FiscalActivity.verificationEventObserver(): (FiscalVerificationEvent) -> Unit = { event: FiscalVerificationEvent ->
    val drawable = when (event) {
        is VerificationSuccessEvent -> ContextCompat.getDrawable(this, R.drawable.ic_security_ok_24)
        is ServiceIntervalErrorEvent, is NTPSyncErrorEvent, is ForceReadOnlyModeEvent -> {
            ContextCompat.getDrawable(this, R.drawable.ic_security_20)
        }
        else -> ContextCompat.getDrawable(this, R.drawable.ic_security_error_24)
    }
    binding.securityIconImageView.setImageDrawable(drawable)
    binding.securityIconImageView.setOnClickListener { view -> showVerificationDialog(event, view) }
}

private fun FiscalActivity.showVerificationDialog(event: FiscalVerificationEvent, v: View) {
    // The text comes from the event's messageId resource, so each event type supplies its own
    // string.
    val message = getString(event.messageId)
    showPosDialog(R.string.information, message)
}
