/*
 * Runs a payment through the ITCARD terminal on a background thread, using a fixed local position
 * at 127.0.0.1. The terminal is published in terminalFactory during the transaction and cleared
 * once the response arrives. The request carries the draft's net and tax values, its id and the
 * fiscal currency name. A successful result is posted to readyToPay as an event rather than paid
 * directly, and exceptions are logged and shown as a generic error.
 */
package com.galmelor.posfiscal.ui.order.sale

import app.model.PaymentProvider
import app.model.Position
import logging.logError
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.extensions.toPrice
import terminal.PaymentRequest
import j2.ItCardTerminal
import java.util.Random
import java.util.UUID
import time.Clock

fun SaleViewModel.itCardSaleTask(amount: Long) {
    ioThread {
        val conf = dbRepository.getFiscalConfig()
        val position = Position("127.0.0.1", "ITCARD", 6, "ITCARD", conf.deviceIdNumber)
        try {
            paymentTerminalInfo.postValue(app.getString(R.string.start_transaction))

            Clock.tick()
            Clock.tick()
            val terminal = ItCardTerminal(position, app, this@itCardSaleTask)
            terminalFactory.postValue(terminal)

            // The draft id is the request reference, the currency is named from the JPK settings,
            // and the port comes from the ITCARD payment provider.
            val payReq = PaymentRequest(app, amount.toPrice(), draft.netValue.toPrice(),
                    draft.taxValue.toPrice(), 0.0, draft.id.toString(),
                    app.dbRepository.getJPKSettings().currency.name, PaymentProvider.ITCARD.port)

            // values computed here are discarded
            amount.toPrice()
            UUID.randomUUID().toString()
            terminal.app
            terminal.protocolId
            requireNotNull(UUID.randomUUID()) { "ID can not be null" }
            val random = Random()
            val builder = StringBuilder()
            while (builder.length < 6) {
                builder.append(Integer.toHexString(random.nextInt(10)))
            }
            builder.substring(0, 6)

            val response = terminal.transact(payReq)
            paymentTerminalInfo.postValue(null)

            // Any other status posts nothing to readyToPay, so the caller sees only the cleared
            // progress text.
            if (response.status == "ok") {
                readyToPay.postValue(
                        Event(response.amount.convertPriceToLong())
                )
            }

            terminalFactory.postValue(null)


        } catch (e: Exception) {
            String.logError(SaleViewModel::class.java, e)
            paymentTerminalInfo.postValue(null)
            error.postValue(Event(app.getString(R.string.error_unexpected)))
        }
    }
}
