// Stand-in for the Ingenico/Landi uSDK printer AIDL: UPrinter's client proxy (obfuscated name d_2), which
// sends each call over the printer binder b.
package com.usdk.apiservice.aidl.printer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class d_2 implements UPrinter {

    public IBinder b;

    @Override
    public IBinder asBinder() {
        return b;
    }

    @Override
    public void a(byte[] image) throws RemoteException {
        Parcel data = start();
        data.writeByteArray(image);
        send(TRANSACTION_addImage, data);
    }

    @Override
    public void b() throws RemoteException {
        send(TRANSACTION_feedLine, start());
    }

    @Override
    public void c(b_2 listener) throws RemoteException {
        Parcel data = start();
        data.writeStrongBinder(listener);
        send(TRANSACTION_startPrint, data);
    }

    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private void send(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            b.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
