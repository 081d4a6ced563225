/*
 * Client-side Binder proxy that turns each call into one synchronous transaction on the remote
 * binder. Every method obtains a request and a reply Parcel, writes the interface token and any
 * arguments, and calls transact with its own code. It then calls readException so that a failure
 * reported by the service is rethrown here, and recycles both parcels in finally. No constructor
 * sets remote, so it must be assigned before any call.
 */
package aidl;

public final class UDeviceServiceProxy implements IUDeviceService {

    public android.os.IBinder remote;

    @Override
    public android.os.IBinder asBinder() {
        return this.remote;
    }

    public final android.os.IBinder getPrinter() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
            _data.writeInterfaceToken("com.usdk.apiservice.aidl.UDeviceService");
            // Flag 0 makes this a blocking two-way call, so the reply parcel is filled before
            // readException runs.
            remote.transact(15, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readStrongBinder();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public final void registerCallback(android.os.Binder token) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.usdk.apiservice.aidl.UDeviceService");
            _data.writeInt(0);
            _data.writeStrongBinder(token);
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void initialize() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.usdk.apiservice.aidl.UDeviceService");
            _data.writeInt(2);
            _data.writeInt(4);
            remote.transact(26, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

}
