/*
 * Receives the printer service connection from the Sunmi printer library and hands the connected
 * SunmiPrinterService to PosApplication.setDeviceService; disconnection is ignored.
 */
package com.galmelor.poslib;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;

public final class PrinterCallback extends InnerPrinterCallback {
    public final PosApplication service;

    public PrinterCallback(PosApplication service) {
        this.service = service;
    }

    @Override
    public final void onConnected(SunmiPrinterService service) {
        PosApplication.setDeviceService(this.service, service);
    }

    @Override
    public final void onDisconnected() {
    }
}
