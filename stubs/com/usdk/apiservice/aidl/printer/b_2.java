// Stand-in for the Ingenico/Landi uSDK printer AIDL: the print listener stub (OnPrintListener.Stub,
// obfuscated name b_2). The printer service calls it back over its binder.
package com.usdk.apiservice.aidl.printer;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b_2 extends Binder {

    public static final String DESCRIPTOR = "com.usdk.apiservice.aidl.printer.OnPrintListener";
    public static final int TRANSACTION_onFinish = 1;
    public static final int TRANSACTION_onError = 2;

    public abstract void onFinish() throws RemoteException;

    public abstract void onError(int error) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_onFinish:
                data.enforceInterface(DESCRIPTOR);
                onFinish();
                return true;
            case TRANSACTION_onError:
                data.enforceInterface(DESCRIPTOR);
                onError(data.readInt());
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
