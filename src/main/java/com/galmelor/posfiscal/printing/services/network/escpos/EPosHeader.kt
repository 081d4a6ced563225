/*
 * Sends the ESC @ printer initialise command, bytes 27 and 64, as an EscPosCommand of job type
 * other with a 100 timeout.
 */
package com.galmelor.posfiscal.printing.services.network.escpos

import app.enums.PrintJobType
import app.model.Receipt2
import com.galmelor.poslib.printer.factories.escpos.EscPosCommand

class EPosHeader(printer: Receipt2) : EscPosCommand(printer, PrintJobType.other) {
    override fun initMessage(): String = "\u001b@"
    override fun getResponseTimeout() = 100L

    override fun getBytes() = byteArrayOf(27, 64)
}
