package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device service of the built-in Ingenico terminal (com.usdk.apiservice.aidl.UDeviceService):
 * register the app, initialize, then get the printer's binder.
 */
public interface IUDeviceService extends IInterface {

    void registerCallback(Binder token) throws RemoteException;

    void initialize() throws RemoteException;

    IBinder getPrinter() throws RemoteException;
}
