// Stand-in for the Sunmi printer SDK (com.sunmi.peripheral.printer): the connection to the built-in
// printer service, bound by intent woyou.aidlservice.jiuiv5.IWoyouService. The service is the binder
// the host hands to the binding (SunmiPrinterStandIn); without one nothing connects, as on a device
// that has no Sunmi printer.
package com.sunmi.peripheral.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class InnerPrinterCallback implements ServiceConnection {

    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof SunmiPrinterService) {
            onConnected((SunmiPrinterService) service);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        onDisconnected();
    }
}
