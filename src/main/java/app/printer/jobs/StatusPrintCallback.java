/*
 * Print callback that reports the outcome to its owning job: finish sets SUCCESS only when
 * reportSuccess is true, and any error code sets FAILED.
 */
package app.printer.jobs;

import app.enums.OperationResult;

import com.usdk.apiservice.aidl.printer.b_2;

public final class StatusPrintCallback extends b_2 {
    public final AidlBitmapPrintJob owner;
    public final boolean reportSuccess;

    public StatusPrintCallback(boolean reportSuccess, AidlBitmapPrintJob owner) {
        this.reportSuccess = reportSuccess;
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (reportSuccess) {
            owner.setStatus(OperationResult.SUCCESS);
        }
    }

    @Override
    public void onError(int errorCode) {
        owner.setStatus(OperationResult.FAILED);
    }
}
