// Stand-in for the built-in printer of the Ingenico/Landi uSDK device service (com.usdk.apiservice):
// the printer's binder. Each printed page is kept as the PNG images it was given (standin.PrinterOutput,
// files ingenico-N.png).
package com.usdk.apiservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.usdk.apiservice.aidl.printer.UPrinter;
import com.usdk.apiservice.aidl.printer.b_2;

import java.util.ArrayList;
import java.util.List;

import standin.PrinterOutput;

public final class UPrinterStandIn extends Binder {

    private final List<byte[]> page = new ArrayList<>();

    public int gray;

    // The service runs in another process on a terminal: no local interface is attached, so the app
    // talks to it through its proxy, as on the device.
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case UPrinter.TRANSACTION_setPrnGray:
                data.enforceInterface(UPrinter.DESCRIPTOR);
                gray = data.readInt();
                break;
            case UPrinter.TRANSACTION_addImage:
                data.enforceInterface(UPrinter.DESCRIPTOR);
                page.add(data.createByteArray());
                break;
            case UPrinter.TRANSACTION_feedLine:
                data.enforceInterface(UPrinter.DESCRIPTOR);
                break;
            case UPrinter.TRANSACTION_startPrint:
                data.enforceInterface(UPrinter.DESCRIPTOR);
                IBinder listener = data.readStrongBinder();
                for (byte[] image : page) {
                    PrinterOutput.save("ingenico", image, "png");
                }
                page.clear();
                reply.writeNoException();
                Parcel done = Parcel.obtain();
                Parcel none = Parcel.obtain();
                try {
                    done.writeInterfaceToken(b_2.DESCRIPTOR);
                    listener.transact(b_2.TRANSACTION_onFinish, done, none, 0);
                } finally {
                    none.recycle();
                    done.recycle();
                }
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }
}
