/*
 * Runs a card payment on a networked payment terminal on a background thread and reports progress
 * and results through the view model's observable fields. It builds a position from the terminal's
 * IP address and the fiscal device number, then opens a FiscalConnection sized to the printer's
 * line widths. The connection is published in terminalFactory while the transaction runs and
 * cleared once a response returns. A response with status "ok" passes its amount to onPay, and any
 * exception is logged and turned into a generic error event.
 */
package com.galmelor.posfiscal.ui.order.sale

import app.model.Position
import logging.logError
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.extensions.toPrice
import terminal.FiscalConnection
import terminal.PaymentRequest
import time.Clock

fun SaleViewModel.frobSaleTask(paymentTerminal: PaymentTerminal, amount: Long) {
    ioThread {
        val conf = dbRepository.getFiscalConfig()
        val position = Position(paymentTerminal.addressIp, "FROB", 2, "FROB", conf.deviceIdNumber)
        try {
            paymentTerminalInfo.postValue(app.getString(R.string.start_transaction))
            val printer = dbRepository.getPrinter()
            val defaultWidth = AppSettings.getPaperWidth(dbRepository)
            Clock.tick()
            Clock.tick()
            // Line widths come from the stored printer's canvas; if there is no printer, or its
            // canvas gives null, the paper width from app settings supplies both the normal and
            // big character counts.
            val frobTerminal = FiscalConnection(position, app, this@frobSaleTask,
                    printer?.translateToPrinterCanvas()?.getNormalLineChars()
                            ?: defaultWidth.getNormalLineChars(),
                    printer?.translateToPrinterCanvas()?.getBigLineChars()
                            ?: defaultWidth.getBigLineChars())

            frobTerminal.let {
                terminalFactory.postValue(it)
                // The reference sent is the number after currentReceiptNo in the JPK settings, so
                // 41 is sent as "42".
                val req = PaymentRequest(
                        it.app,
                        amount.toPrice(),
                        0.0,
                        (dbRepository.getJPKSettings().currentReceiptNo + 1).toString(),
                        it.protocolId
                )
                val response = it.transact(req)
                // The progress text is cleared as soon as any response arrives, whatever its
                // status.
                paymentTerminalInfo.postValue(null)
                // The amount paid is the one the terminal returns, converted back to a Long, not
                // the requested amount.
                if (response.status == "ok") {
                    onPay(response.amount.convertPriceToLong())
                }
                terminalFactory.postValue(null)
            }

        } catch (e: Exception) {
            String.logError(SaleViewModel::class.java, e)
            paymentTerminalInfo.postValue(null)
            error.postValue(Event(app.getString(R.string.error_unexpected)))
        }
    }
}
