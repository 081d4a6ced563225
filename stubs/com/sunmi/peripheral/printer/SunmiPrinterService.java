// Stand-in for the Sunmi printer SDK (com.sunmi.peripheral.printer): the built-in printer service's
// interface, with the calls the app makes.
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

public interface SunmiPrinterService {

    /** Starts buffering; nothing prints until the buffer is committed. */
    void enterPrinterBuffer(boolean clean) throws RemoteException;

    void printBitmap(Bitmap bitmap, InnerResultCallback callback) throws RemoteException;

    /** Feeds n blank lines. */
    void lineWrap(int n, InnerResultCallback callback) throws RemoteException;

    /** Prints what was buffered; the callback's onPrintResult gets 0 once it is on paper. */
    void commitPrinterBufferWithCallback(InnerResultCallback callback) throws RemoteException;
}
