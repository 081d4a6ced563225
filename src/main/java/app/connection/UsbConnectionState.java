/*
 * Adds the USB handles of a scale link to the device, scale list, reader and weight state that
 * ConnectionState2 keeps.
 */
package app.connection;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import app.model.Position;
import app.printer.PrinterConnection;

import printer.scale.ScaleConfig;

import usb.transfer.SerialDriver;

/**
 * A scale link over USB: either raw bulk transfers on usbConnection or a serial driver.
 */
public final class UsbConnectionState extends ConnectionState2 {
    /**
     * Unlike the endpoints, this field and serialDriver are not final, so they can be replaced
     * after construction.
     */
    public UsbDeviceConnection usbConnection;
    public final UsbEndpoint readEndpoint;
    public final UsbEndpoint writeEndpoint;
    public SerialDriver serialDriver;

    public UsbConnectionState(Position position, ScaleConfig scaleConfig, UsbDeviceConnection usbConnection,
                              UsbEndpoint readEndpoint, UsbEndpoint writeEndpoint, PrinterConnection handler,
                              SerialDriver serialDriver) {
        // Passing scaleConfig up makes it the first entry in scales.
        super(position, scaleConfig, handler);
        this.usbConnection = usbConnection;
        this.readEndpoint = readEndpoint;
        this.writeEndpoint = writeEndpoint;
        this.serialDriver = serialDriver;
    }
}
