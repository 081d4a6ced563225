/*
 * Print callback whose finish and error handlers both do nothing, so results are ignored.
 */
package app.printer.jobs;

import com.usdk.apiservice.aidl.printer.b_2;

public final class EmptyPrintCallback extends b_2 {
    public EmptyPrintCallback() {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onFinish() {
    }
}
