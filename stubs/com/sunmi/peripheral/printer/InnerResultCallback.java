// Stand-in for the Sunmi printer SDK (com.sunmi.peripheral.printer): the result callback of one
// printer call.
package com.sunmi.peripheral.printer;

public abstract class InnerResultCallback {

    public abstract void onRunResult(boolean isSuccess);

    public abstract void onReturnString(String result);

    public abstract void onRaiseException(int code, String msg);

    /** code 0: printed; 1: out of paper; 2: cover open; other: printer error. */
    public abstract void onPrintResult(int code, String msg);
}
