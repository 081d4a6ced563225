// Stand-in for the Ingenico/Landi uSDK printer AIDL (com.usdk.apiservice.aidl.printer.UPrinter): the
// built-in printer of the device service, with the calls the app makes. The service runs in another
// process, so calls go through d_2, a proxy over the printer's binder.
package com.usdk.apiservice.aidl.printer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UPrinter extends IInterface {

    String DESCRIPTOR = "com.usdk.apiservice.aidl.printer.UPrinter";

    int TRANSACTION_startPrint = 1;
    int TRANSACTION_feedLine = 5;
    /** The app sends this one itself, with the print density (gray level). */
    int TRANSACTION_setPrnGray = 8;
    int TRANSACTION_addImage = 10;

    /** Adds a PNG image to the page. */
    void a(byte[] image) throws RemoteException;

    /** Feeds paper after the page. */
    void b() throws RemoteException;

    /** Prints the page; the listener hears onFinish or onError(code). */
    void c(b_2 listener) throws RemoteException;

    abstract class Stub {

        public static UPrinter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UPrinter) {
                return (UPrinter) local;
            }
            d_2 proxy = new d_2();
            proxy.b = binder;
            return proxy;
        }
    }
}
