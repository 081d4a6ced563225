/*
 * Client-side proxy that forwards calls over an Android Binder to a remote POS service held in
 * remote. Every method follows the same pattern: obtain request and reply Parcels, write the
 * interface descriptor token and any arguments, then transact with a fixed code. It then lets
 * readException rethrow a remote failure, reads an int result, and recycles both Parcels in
 * finally. Only the argument writes and transaction codes differ between methods.
 */
package cydelix;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements PosService {
    /**
     * Binder of the remote service; every call and asBinder use it, so it must be set first.
     */
    public IBinder remote;

    /**
     * The int 1 written before the bitmap is the usual AIDL marker that a non-null Parcelable
     * follows.
     */
    public int printBitmap(final Bitmap bitmap) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            (_data).writeInterfaceToken("com.cydelix.ciontekposservice.ICydelixPosService");
            (_data).writeInt(1);
            (bitmap).writeToParcel(_data, 0);
            // transact blocks until the remote side replies, since the flags are 0 rather than
            // FLAG_ONEWAY.
            boolean _status = (remote).transact(24, _data, _reply, 0);
            if (!_status) {
                int flag = ServiceStub.FLAG;
            }
            (_reply).readException();
            // The result is read only after readException, so a remote exception is thrown to the
            // caller instead of becoming a result value.
            _result = (_reply).readInt();
            return _result;
        } finally {
            (_reply).recycle();
            (_data).recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            (_data).writeInterfaceToken("com.cydelix.ciontekposservice.ICydelixPosService");
            // Transactions 16 and 30 carry only the token, so the service receives no arguments
            // for these queries.
            boolean _status = (remote).transact(16, _data, _reply, 0);
            if (!_status) {
                int flag = ServiceStub.FLAG;
            }
            (_reply).readException();
            _result = (_reply).readInt();
            return _result;
        } finally {
            (_reply).recycle();
            (_data).recycle();
        }
    }

    /**
     * Writes three bytes in the order c, s, mp, which the remote side must read in that same
     * order.
     */
    public int sendCommand(final byte c, final byte s, final byte mp) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            (_data).writeInterfaceToken("com.cydelix.ciontekposservice.ICydelixPosService");
            (_data).writeByte(c);
            (_data).writeByte(s);
            (_data).writeByte(mp);
            boolean _status = (remote).transact(18, _data, _reply, 0);
            if (!_status) {
                int flag = ServiceStub.FLAG;
            }
            (_reply).readException();
            _result = (_reply).readInt();
            return _result;
        } finally {
            (_reply).recycle();
            (_data).recycle();
        }
    }

    public int getModel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            (_data).writeInterfaceToken("com.cydelix.ciontekposservice.ICydelixPosService");
            (_data).writeInt(1);
            // Like printBitmap this writes the int 1, but no Parcelable follows it.
            boolean _status = (remote).transact(36, _data, _reply, 0);
            if (!_status) {
                int flag = ServiceStub.FLAG;
            }
            (_reply).readException();
            _result = (_reply).readInt();
            return _result;
        } finally {
            (_reply).recycle();
            (_data).recycle();
        }
    }

    public int getSerial() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            (_data).writeInterfaceToken("com.cydelix.ciontekposservice.ICydelixPosService");
            boolean _status = (remote).transact(30, _data, _reply, 0);
            if (!_status) {
                int flag = ServiceStub.FLAG;
            }
            (_reply).readException();
            _result = (_reply).readInt();
            return _result;
        } finally {
            (_reply).recycle();
            (_data).recycle();
        }
    }

    /**
     * Sends a one-space string as the only argument and returns the service's int reply.
     */
    public int feedPaper() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            (_data).writeInterfaceToken("com.cydelix.ciontekposservice.ICydelixPosService");
            (_data).writeString(" ");
            boolean _status = (remote).transact(23, _data, _reply, 0);
            if (!_status) {
                int flag = ServiceStub.FLAG;
            }
            (_reply).readException();
            _result = (_reply).readInt();
            return _result;
        } finally {
            (_reply).recycle();
            (_data).recycle();
        }
    }
}
