/*
 * Picks the status text for the CRK connection area from the stored fiscal configuration and a
 * CrkApiStatusEvent. It then sets a click listener on that area that shows the text in a status
 * dialog.
 */
package com.galmelor.posfiscal

import android.view.View
import com.galmelor.posfiscal.models.events.CrkApiStatusEvent
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

suspend fun FiscalActivity.handleCrkApiStatusEvent(event: CrkApiStatusEvent) {
    val config = getPOSFiscalApp().dbRepository.getFiscalConfig()
    // The configuration is checked first, so when isFiscalOrReadOnly is false the read-only
    // message wins even if the event reports success.
    val appMessage = if (!config.isFiscalOrReadOnly) {
        getString(R.string.jpk_read_only_mode)
    } else if (!event.isSuccessful) {
        getString(R.string.crk_api_error_message)
    } else {
        getString(R.string.everything_working_fine)
    }
    val parentContainer = binding.crkConnectionContainer
    // Each call replaces the previous listener, so the dialog shows the text from the latest
    // event.
    parentContainer.setOnClickListener { view -> showStatusDialog(appMessage, view) }
}

private fun FiscalActivity.showStatusDialog(appMessage: String, view: View) {
    showPosDialog(R.string.status, appMessage)
}
