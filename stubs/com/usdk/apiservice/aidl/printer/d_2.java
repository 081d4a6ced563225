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
        Parcel data = Parcel.obtain();
        data.writeByteArray(image);
        call(TRANSACTION_addImage, data);
    }

    @Override
    public void b() throws RemoteException {
        call(TRANSACTION_feedLine, Parcel.obtain());
    }

    @Override
    public void c(b_2 listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeStrongBinder(listener);
        call(TRANSACTION_startPrint, data);
    }

    private void call(int code, Parcel args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.appendFrom(args, 0, args.dataSize());
            b.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            args.recycle();
            reply.recycle();
            data.recycle();
        }
    }
}
