/*
 * Adapts the network print status interface to the callbacks that NetworkPrint passes in, tagging
 * each result with the part number this object was built for.
 */
package com.galmelor.posfiscal.printing.services.network

import com.galmelor.posfiscal.printing.utils.OnNetworkPrintStatus
import com.galmelor.posfiscal.printing.utils.PrintResult

class NetworkPrintStatus(private val printPart: Int, val success: (printPart: Int) -> Unit, val fail: (printPart: Int, PrintResult) -> Unit, val running: () -> Boolean) : OnNetworkPrintStatus {

    override fun isRunning(): Boolean = running()

    /**
     * Codes 1, 2 and 3 map to paper out, cover open and no connection; any other code is passed on
     * inside PrintResult.Error.
     */
    override fun onFailure(code: Int) {
        when (code) {
            1 -> fail(printPart, PrintResult.PaperOut)
            2 -> fail(printPart, PrintResult.CoverOpen)
            3 -> fail(printPart, PrintResult.NoConnection)
            else -> fail(printPart, PrintResult.Error(code))
        }
    }

    override fun onSuccess() {
        success(printPart)
    }
}
