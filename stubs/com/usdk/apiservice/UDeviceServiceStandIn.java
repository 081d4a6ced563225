// Stand-in for the Ingenico/Landi uSDK device service (bound by intent com.usdk.apiservice): the service's
// binder, answering the calls of the app's aidl.UDeviceServiceProxy (registerCallback, initialize,
// getPrinter). A host that plays such a terminal hands it to that binding.
package com.usdk.apiservice;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UDeviceServiceStandIn extends Binder {

    public static final String DESCRIPTOR = "com.usdk.apiservice.aidl.UDeviceService";
    public static final int TRANSACTION_registerCallback = 1;
    public static final int TRANSACTION_getPrinter = 15;
    public static final int TRANSACTION_initialize = 26;

    public final UPrinterStandIn printer = new UPrinterStandIn();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_registerCallback:
            case TRANSACTION_initialize:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                return true;
            case TRANSACTION_getPrinter:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeStrongBinder(printer);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
