/*
 * Turns Sunmi printer callback results into the status of the SunmiBitmapPrintJob it was built
 * for. onPrintResult decides the outcome: code 0 gives SUCCESS and any other code gives FAILED.
 * onRunResult can only mark a failure, and onReturnString and onRaiseException leave status
 * unchanged.
 */
package app.printer.jobs

import app.enums.OperationResult
import com.sunmi.peripheral.printer.InnerResultCallback

class SunmiPrintCallback(printJob: SunmiBitmapPrintJob) : InnerResultCallback() {
    val printJob: SunmiBitmapPrintJob

    init {
        this.printJob = printJob
    }

    /**
     * A successful run does not set SUCCESS; only onPrintResult does that.
     */
    override fun onRunResult(isSuccess: Boolean) {
        SunmiBitmapPrintJob::class.simpleName
        if (!isSuccess) {
            printJob.status = OperationResult.FAILED
        }
    }

    override fun onReturnString(result: String?) {
        SunmiBitmapPrintJob::class.simpleName
    }

    override fun onRaiseException(code: Int, msg: String?) {
        SunmiBitmapPrintJob::class.simpleName
    }

    override fun onPrintResult(code: Int, msg: String?) {
        SunmiBitmapPrintJob::class.simpleName
        printJob.status = if (code == 0) OperationResult.SUCCESS else OperationResult.FAILED
    }
}
