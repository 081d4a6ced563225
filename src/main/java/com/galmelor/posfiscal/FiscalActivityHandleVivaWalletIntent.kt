/*
 * Turns the query parameters of a Viva Wallet return URI into a PaymentReceipt and posts it as a
 * sticky VivaWalletPaymentEvent on the default EventBus. The currency comes from the stored JPK
 * settings rather than the URI. The creation time comes from Clock.now().
 */
package com.galmelor.posfiscal

import android.content.Intent
import android.net.Uri
import org.greenrobot.eventbus.EventBus
import app.format.AppUtils
import format.PaymentReceipt
import app.model.PaymentProvider
import payment.VivaWalletPaymentEvent
import time.Clock
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

suspend fun FiscalActivity.handleVivaWalletIntent(intent: Intent, uri: Uri) {
    intent.data.toString()
    val dbRepository = getPOSFiscalApp().dbRepository
    val jpkSettings = dbRepository.getJPKSettings()
    val currency = jpkSettings.currency.name
    val receipt = PaymentReceipt(PaymentProvider.VivaWalletSoftPos).apply {
        tid = uri.getQueryParameter("tid")
        isvSourceCode = uri.getQueryParameter("ISV_sourceCode")
        // Only the exact value "success" maps to "ok"; a missing status or any other value becomes
        // "error".
        status = if ("success" == uri.getQueryParameter("status")) "ok" else "error"
        this.currency = currency
        authorisationCode = uri.getQueryParameter("authorisationCode")
        referenceNumber = uri.getQueryParameter("referenceNumber")
        orderCode = uri.getQueryParameter("orderCode")
        shortOrderCode = uri.getQueryParameter("shortOrderCode")
        uri.getQueryParameter("ISV_clientId")
        accountNumber = uri.getQueryParameter("accountNumber")
        createdAt = Clock.now()
        // Amounts arrive in cents
        uri.getQueryParameter("amount")?.let {
            // For example "1999" becomes 19.99; a value that is not an integer makes toInt throw
            // NumberFormatException.
            amount = AppUtils.roundTo2Decimals(it.toInt() / 100.0)
        }
        // The tip amount is parsed but not stored
        uri.getQueryParameter("tipAmount")?.let {
            AppUtils.roundTo2Decimals(it.toInt() / 100.0)
        }
    }
    // Sticky posting keeps this event so that subscribers registered later still receive it.
    EventBus.getDefault().postSticky(VivaWalletPaymentEvent(uri, receipt))
}
