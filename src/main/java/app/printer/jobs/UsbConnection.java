/*
 * Drives a USB printer through one of two paths: a serial driver found by UsbSerialProber, or a
 * raw device connection using bulk endpoints. The static usbMode, shared by all instances, picks
 * the path for the next open. Mode 2 goes straight to the raw connection, while mode 1 tries the
 * serial probes first and falls back to raw. open records in usbMode which path worked. send and
 * readBytes use the serial driver when one is set and the raw connection otherwise, and replies
 * from some printer models have certain byte pairs removed.
 */
package app.printer.jobs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import app.format.PrinterDevices;
import app.model.Receipt2;
import app.model.PrinterModel;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.PrinterDriver;

import usb.transfer.PacketHeader;
import usb.transfer.SerialBuffer;
import usb.transfer.SerialDriver;
import usb.transfer.UsbSerialProber;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class UsbConnection extends PrinterDriver {
    /**
     * 1 means serial first and 2 means raw connection; both open and disconnect rewrite it.
     */
    public static int usbMode = 1;
    public final UsbManager usbManager;
    public SerialDriver driver;
    public UsbDevice device;
    public UsbDeviceConnection usbConnection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;

    public UsbConnection(PosApplication service, PrintJob transaction, Receipt2 printer) {
        super(transaction, printer, service, true);
        usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
    }

    @Override
    public void open() throws IOException {
        // The printer's stored device name is tried first, then PrinterDevices searches for a
        // matching device.
        device = (UsbDevice) usbManager.getDeviceList().get(printer.deviceName);
        if (device == null) {
            device = PrinterDevices.findUsbDevice(printer, usbManager);
        }

        // With no device found, open returns without opening anything and without throwing.
        if (device == null) {
            return;
        }

        // Without permission, the system is asked for it through a broadcast PendingIntent and
        // open returns unconnected. The answer arrives later, as that broadcast.
        if (!usbManager.hasPermission(device)) {
            device.toString();
            Intent intent = new Intent("org.railwaymen.galmelor.printer.REQUEST_PERMISSION_PRINTER");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            usbManager.requestPermission(device, pendingIntent);
            return;
        }

        // In raw mode a failed raw open resets usbMode to 1 before throwing, so the next open
        // tries the serial path again.
        if (usbMode == 2) {
            if (!openConnection()) {
                usbMode = 1;
                throw new IOException("fallback USB connection failed");
            }
            return;
        }

        boolean connected = false;
        try {
            PosApplication context = this.service;
            UsbSerialProber prober = UsbSerialProber.getProber(context);
            UsbSerialProber.registerDevice(1027, 2005);

            // Headers are scanned only when the prober counts more than 3 devices, and the first
            // header whose serial field is 7 is taken.
            int count = prober.countDevices(context);
            Integer.toString(count);
            if (count > 3) {
                PacketHeader[] headers = new PacketHeader[count];
                prober.fillHeaders(count, headers);

                // index of the first header with serial type 7, or -1 if none
                int targetIndex = -1;
                for (int i = 0; i < count; i++) {
                    PacketHeader header = headers[i];
                    if (header.serial == 7) {
                        targetIndex = i;
                        break;
                    }
                }

                // A found header opens and configures the driver and starts its reader and writer.
                // Any exception in the whole block is swallowed and leaves connected false.
                if (targetIndex > -1) {
                    driver = prober.createDriver(context, targetIndex);
                    driver.open();
                    driver.configure();
                    driver.startReader();
                    driver.startWriter();
                    connected = true;
                }
            }
        } catch (Exception e) {
            e.toString();
        }

        // The second attempt looks the device up again and asks the prober for a driver that both
        // matches the device and passes isDriverUsable.
        if (!connected) {
            SerialDriver selectedDriver = null;
            UsbSerialProber prober = UsbSerialProber.getProber(this.service);
            prober.countDevices(this.service);

            device = (UsbDevice) usbManager.getDeviceList().get(printer.deviceName);
            if (device == null) {
                device = PrinterDevices.findUsbDevice(printer, usbManager);
            }

            if (device != null && UsbSerialProber.isSupported(device)) {
                try {
                    PosApplication context = this.service;
                    UsbDevice targetDevice = device;
                    synchronized (prober) {
                        synchronized (prober) {
                            boolean supported = UsbSerialProber.isSupported(targetDevice);
                            SerialDriver resolvedDriver = null;
                            if (supported) {
                                SerialDriver candidateDriver = prober.driverFor(targetDevice);
                                if (UsbSerialProber.isDriverUsable(context, candidateDriver)) {
                                    resolvedDriver = candidateDriver;
                                }
                            }
                            // selectedDriver stays null when no usable driver exists. The open
                            // call below then throws NullPointerException, which is caught,
                            // leaving connected false and driver null.
                            selectedDriver = resolvedDriver;
                        }
                    }

                    driver = selectedDriver;
                    selectedDriver.open();
                    selectedDriver.configure();
                    selectedDriver.startReader();
                    selectedDriver.startWriter();
                    connected = true;
                } catch (NullPointerException e) {
                    // no usable driver, fall back to the raw connection
                }
            } else if (device == null) {
                // Missing and unsupported devices are only reported, and both fall through to the
                // raw attempt below.
                Logger.report(this);
            } else {
                device.getDeviceName();
                UsbSerialProber.isSupported(device);
                Logger.report(this);
            }
        }

        // The path that succeeded is remembered: mode 2 after the raw fallback, mode 1 otherwise.
        if (!connected) {
            usbMode = 2;
            if (!openConnection()) {
                throw new IOException("fallback USB connection failed");
            }
        } else {
            usbMode = 1;
        }
    }

    @Override
    public byte[] readBytes() {
        SerialDriver preparedDriver = this.driver;
        if (preparedDriver != null) {
            // available stays -1 for a closed driver and becomes -2 when there is no buffer. Only
            // a positive count triggers a read, so both cases return an empty array.
            int available = -1;
            if (preparedDriver.isOpen()) {
                SerialBuffer buffer = preparedDriver.buffer;
                if (buffer == null) {
                    available = -2;
                } else {
                    synchronized (buffer.lock) {
                        available = buffer.available;
                    }
                }
            }

            if (available > 0) {
                byte[] response = new byte[available];
                driver.read(response);
                return stripControlCodes(response);
            } else {
                return new byte[0];
            }
        }

        // The raw path does repeated 64-byte bulk reads with a 100 ms timeout. Reading goes on
        // while packets are full, one more read is allowed after the first short packet, and a
        // zero or negative result stops it. Example: reads of 64, 20 and 0 bytes return 84 bytes,
        // and reads of 10 and 5 return 15.
        UsbDeviceConnection connection = usbConnection;
        if (connection != null) {
            byte[] buffer = new byte[64];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            boolean fullPacket = true;
            int count = -1;

            do {
                if (count != 64 && count > 0) {
                    fullPacket = false;
                }
                count = connection.bulkTransfer(inEndpoint, buffer, 64, 100);
                if (count <= 0) {
                    continue;
                }
                // A transfer that reports more than 64 bytes is capped at the buffer size.
                if (count > 64) {
                    output.write(buffer, 0, 64);
                } else {
                    output.write(buffer, 0, count);
                }
            } while (count == 64 || (count > 0 && fullPacket));

            return stripControlCodes(output.toByteArray());
        }

        // With neither a serial driver nor a raw connection there is nothing to read.
        return new byte[0];
    }

    @Override
    public void disconnect(boolean disconnectWhenDone) {
        // Every interface of the device is released before the raw connection closes.
        UsbDeviceConnection connection = usbConnection;
        if (connection != null) {
            int interfaceIndex = 0;
            while (interfaceIndex < device.getInterfaceCount()) {
                UsbInterface intf = device.getInterface(interfaceIndex);
                connection.releaseInterface(intf);
                interfaceIndex++;
            }
            connection.close();
        }

        SerialDriver serialDriver = driver;
        if (serialDriver != null) {
            serialDriver.close();
        }

        // When disconnectWhenDone is false, usbMode flips between 1 and 2, so the next open starts
        // with the other path.
        if (!disconnectWhenDone) {
            if (usbMode == 2) {
                usbMode = 1;
            } else {
                usbMode = 2;
            }
        }
    }

    @Override
    public void send(PrintCommand command) {
        byte[] data = command.getBytes();
        if (data.length > 0) {
            SerialDriver preparedDriver = driver;
            if (preparedDriver != null) {
                // The serial path sends a byte of value 16 ahead of every non-empty command, then
                // the data with its length.
                preparedDriver.writeByte((byte) 16);
                driver.write(data.length, data);
            } else {
                UsbDeviceConnection connection = usbConnection;
                if (connection != null) {
                    // The raw path repeats the whole bulk transfer, each time from the start of
                    // the array with a 100 ms timeout, until it reports the full length or a
                    // negative result.
                    int result;
                    do {
                        result = connection.bulkTransfer(outEndpoint, data, data.length, 100);
                    } while (result != data.length && result > -1);
                }
            }
        }
    }

    /**
     * Only NOVITUS, THERMAL and NOVITUS_ONLINE replies are filtered; other models get the array
     * back unchanged.
     */
    public byte[] stripControlCodes(byte[] value) {
        Receipt2 destination = printer;
        PrinterModel model = destination.printerModel;
        if (model != PrinterModel.NOVITUS
                && model != PrinterModel.THERMAL
                && model != PrinterModel.NOVITUS_ONLINE) {
            return value;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Each pair 49,96 or 17,96 is dropped, both bytes, and every other byte is kept. Example:
        // 5,49,96,7 becomes 5,7, and a trailing 49 with no byte after it is kept.
        for (int i = 0; i < value.length; i++) {
            int next = i + 1;
            boolean skip = (next < value.length && value[i] == 49 && value[next] == 96)
                    || (next < value.length && value[i] == 17 && value[next] == 96);
            if (skip) {
                i = next;
            } else {
                output.write(value[i]);
            }
        }
        return output.toByteArray();
    }

    /**
     * Opens the device directly and claims its interfaces in order, forcing each claim. It
     * succeeds on the first interface that has both a bulk IN and a bulk OUT endpoint. driver is
     * cleared so that send and readBytes use this connection.
     */
    public boolean openConnection() {
        driver = null;
        usbConnection = usbManager.openDevice(device);
        if (usbConnection == null) {
            return false;
        }

        for (int interfaceIndex = 0; interfaceIndex < device.getInterfaceCount(); interfaceIndex++) {
            UsbInterface intf = device.getInterface(interfaceIndex);
            // A refused claim drops the connection reference and fails the whole open.
            if (!usbConnection.claimInterface(intf, true)) {
                usbConnection = null;
                return false;
            }
            // Endpoints are reset for each interface, so a pair never mixes two interfaces; within
            // one interface, the last matching endpoint of each direction wins.
            inEndpoint = null;
            outEndpoint = null;
            for (int endpointIndex = 0; endpointIndex < intf.getEndpointCount(); endpointIndex++) {
                UsbEndpoint endpoint = intf.getEndpoint(endpointIndex);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        inEndpoint = endpoint;
                    } else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        outEndpoint = endpoint;
                    }
                }
            }
            if (inEndpoint != null && outEndpoint != null) {
                return true;
            }
        }
        return false;
    }
}
