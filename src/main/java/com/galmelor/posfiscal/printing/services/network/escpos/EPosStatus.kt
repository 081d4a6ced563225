/*
 * Asks a network printer for its status with a DLE EOT request and reports the outcome to an
 * OnNetworkPrintStatus listener. processResponse scans each reply byte for error bits and then
 * calls onFailure with a code or onSuccess, returning FAILED or SUCCESS. An empty reply returns
 * UNKNOWN until the retry limit is reached, and an unreadable reply reports code 3.
 */
package com.galmelor.posfiscal.printing.services.network.escpos

import app.base64.Base64Codec
import app.enums.OperationResult
import app.model.Receipt2
import com.galmelor.posfiscal.printing.utils.OnNetworkPrintStatus
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.printer.PrintJob
import com.galmelor.poslib.printer.factories.escpos.EscPosStatusCommand
import commands.ErrorHandler

class EPosStatus(
    printer: Receipt2,
    private val ePosStatusType: EPosStatusType,
    private val onNetworkPrintStatus: OnNetworkPrintStatus
) : EscPosStatusCommand(null, printer, false), ErrorHandler {

    /**
     * Counts empty replies for this instance and is never reset.
     */
    private var retries = 0

    override fun initMessage(): String = "\u0010\u0004\u0014"
    /**
     * The End check waits 400 instead of 100.
     */
    override fun getResponseTimeout() = if(ePosStatusType == EPosStatusType.End) 400L else 100L

    override fun getBytes() = byteArrayOf(16, 4, 2)

    override fun onUnableToReadResponse(app: PosApplication, tx: PrintJob, printer: Receipt2) {
        super.onUnableToReadResponse(app, tx, printer)
        // Reports code 3 only while the listener says it is still running, after the base class
        // has handled the failure.
        if(onNetworkPrintStatus.isRunning()) onNetworkPrintStatus.onFailure(3)
    }

    override fun processResponse(response: String?, app: PosApplication): OperationResult {

        return if (response != null && response.isNotEmpty()) {

            // The bits are tested on the UTF-8 bytes of the reply string, not on the decoded
            // bytes.
            val responseBytes = response.toByteArray(Charsets.UTF_8)
            String(Base64Codec.decode(responseBytes))

            for (byte in responseBytes) {
                val value = byte.toInt()
                val bit2 = value and 0x04
                val bit3 = value and 0x08
                val bit5 = value and 0x20

                // Any error bit set: bits 3 or 5 report code 1, bit 2 alone reports code 2, bit 7 alone reports code 0
                if (bit2 != 0 || bit3 != 0 || bit5 != 0 || (value and 0x80) != 0) {
                    // For example, 0x84 gives code 2, 0x80 gives 0 and 0x28 gives 1. Any later
                    // bytes are not checked.
                    val code = if (bit3 == 0 && bit5 == 0) { if (bit2 != 0) 2 else 0 } else 1
                    onNetworkPrintStatus.onFailure(code)
                    return OperationResult.FAILED
                }
            }

            // No Error
            onNetworkPrintStatus.onSuccess()
            OperationResult.SUCCESS

        } else {
            // Twenty empty replies each return UNKNOWN, and the twenty-first reports failure code
            // 0.
            if (retries < 20) {
                retries++
                OperationResult.UNKNOWN
            } else {
                onNetworkPrintStatus.onFailure(0)
                OperationResult.FAILED
            }
        }

    }
}
