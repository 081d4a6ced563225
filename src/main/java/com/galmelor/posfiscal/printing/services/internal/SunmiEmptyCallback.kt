/*
 * Result callback that only logs which method was called. SunmiPrint passes it to single buffered
 * commands such as bitmaps and line feeds, and the outcome of the job comes from the callback
 * given when the buffer is committed.
 */
package com.galmelor.posfiscal.printing.services.internal

import android.util.Log

import com.sunmi.peripheral.printer.InnerResultCallback

class SunmiEmptyCallback : InnerResultCallback() {
    override fun onRunResult(isSuccess: Boolean) {
        Log.d(SunmiPrint::class.simpleName, "onRunResult")
    }

    override fun onPrintResult(code: Int, msg: String?) {
        Log.d(SunmiPrint::class.simpleName, "onPrintResult")
    }

    override fun onRaiseException(code: Int, msg: String?) {
        Log.d(SunmiPrint::class.simpleName, "onRaiseException")
    }

    override fun onReturnString(result: String?) {
        Log.d(SunmiPrint::class.simpleName, "onReturnString")
    }
}
