/*
 * Binds the application to a device service. On connection the binder becomes an IUDeviceService:
 * the in-process object, or a UDeviceServiceProxy around the remote binder. A fresh Binder is then
 * registered as the callback, the service is initialized, and it is handed to
 * PosApplication.setItCardService. Disconnection does nothing.
 */
package com.galmelor.poslib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import aidl.IUDeviceService;
import aidl.UDeviceServiceProxy;

public final class DeviceServiceConnection implements ServiceConnection {
    public final PosApplication service;

    public DeviceServiceConnection(PosApplication service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder iBinder) {
        try {
            IUDeviceService localIUDeviceService;
            if (iBinder == null) {
                localIUDeviceService = null;
            } else {
                // queryLocalInterface returns an object only when the service implementation lives
                // in this process; otherwise the proxy forwards calls across the binder.
                IInterface localInterface = iBinder.queryLocalInterface("com.usdk.apiservice.aidl.UDeviceService");
                if (localInterface != null && localInterface instanceof IUDeviceService) {
                    localIUDeviceService = (IUDeviceService) localInterface;
                } else {
                    UDeviceServiceProxy proxy = new UDeviceServiceProxy();
                    localIUDeviceService = proxy;
                    proxy.remote = iBinder;
                }
            }
            Binder binder = new Binder();
            // Registration and initialize go through the proxy type. If any step throws, the catch
            // ends the method before setItCardService, and the application gets no device service
            // from this connection.
            UDeviceServiceProxy deviceService = (UDeviceServiceProxy) localIUDeviceService;
            deviceService.registerCallback(binder);
            deviceService.initialize();
            PosApplication.setItCardService(this.service, deviceService);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
