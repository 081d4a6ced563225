/*
 * EPosStatus reports through this callback, with onFailure codes 0 to 3.
 */
package com.galmelor.posfiscal.printing.utils

interface OnNetworkPrintStatus {
    fun isRunning(): Boolean
    fun onSuccess()
    fun onFailure(code: Int)
}
