/*
 * One broadcast receiver class serves four kinds of owner, and the type given at construction
 * picks the kind. Type 0 keeps a serial prober's driver list in step with USB attach and detach.
 * Type 1 ties stored printers and per-terminal device records to USB attach, detach and permission
 * results. Type 2 forwards every broadcast to a listener, and any other type handles a printer's
 * USB permission reply. Each case casts owner to the class it expects, so type and owner must be
 * paired correctly when the receiver is built.
 */
package usb.transfer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.device.DeviceDriverFactory;
import app.format.PrinterDevices;
import app.model.Position;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.printer.PrinterConnection;
import app.storage.CursorMapper;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrinterService;

import events.BroadcastListener;

import time.Clock;

import printer.StarUsbPrinter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UsbEventReceiver extends BroadcastReceiver {
    public final int type;
    public final Object owner;

    public UsbEventReceiver(final int type, final Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: {
                UsbSerialProber serialProber = ((UsbSerialProber) owner);
                String action = intent.getAction();
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // On detach, the lookup repeats until findDriver returns null; each pass
                    // closes the driver it found and removes it from drivers while holding that
                    // list's lock.
                    for (SerialDriver serialDriver = serialProber.findDriver(usbDevice);
                         serialDriver != null;
                         serialDriver = serialProber.findDriver(usbDevice)) {
                        serialDriver.close();
                        synchronized (serialProber.drivers) {
                            serialProber.drivers.remove(serialDriver);
                        }
                    }

                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // On attach, only devices accepted by isSupported are handled, and the loop
                    // visits each interface index in turn.
                    if (UsbSerialProber.isSupported(usbDevice)) {

                        int count = usbDevice.getInterfaceCount();

                        for (int i = 0; i < count; ++i) {

                            // requestPermission returns before the user answers, so for a device
                            // without permission the check below fails during this broadcast and
                            // no driver is added by it.
                            if (!UsbSerialProber.usbManager.hasPermission(usbDevice)) {
                                UsbSerialProber.usbManager.requestPermission(usbDevice, UsbSerialProber.permissionIntent);
                            }

                            if (UsbSerialProber.usbManager.hasPermission(usbDevice)) {
                                // While holding the list lock, an existing driver for the device
                                // is removed and added back instead of being replaced; only when
                                // none exists is a new SerialDriver bound to interface i.
                                synchronized (serialProber.drivers) {
                                    SerialDriver serialDriver = serialProber.findDriver(usbDevice);
                                    if (serialDriver == null) {
                                        serialDriver = new SerialDriver(UsbSerialProber.context, UsbSerialProber.usbManager, usbDevice, usbDevice.getInterface(i));
                                    } else {
                                        Context proberContext = UsbSerialProber.context;
                                        // The empty synchronized block only waits until no other
                                        // thread holds the driver's lock before the driver is
                                        // moved.
                                        synchronized (serialDriver) {
                                        }
                                        serialProber.drivers.remove(serialDriver);
                                    }
                                    serialProber.drivers.add(serialDriver);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                final String action2 = intent.getAction();
                final PrinterService printerService1 = (PrinterService) owner;
                final UsbManager systemService = (UsbManager) printerService1.getSystemService(Context.USB_SERVICE);
                // listeners is the service's CopyOnWriteArraySet, so the additions and removals
                // made here do not disturb other threads iterating it.
                final CopyOnWriteArraySet listeners = printerService1.listeners;
                // Attach: stored USB printers (kind 1) with the same USB id are registered
                // as listeners.
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action2)) {
                    final UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                    if (usbDevice != null) {
                        ((PosApplication) printerService1.getApplication()).addUsbDevice(usbDevice);
                        // This id is the key compared against each stored printer's usbId, both
                        // here and on detach.
                        final String usbDeviceId = PrinterUtils.getUsbDeviceId(usbDevice);
                        final Iterator<Receipt2> iterator = ((PosApplication) printerService1.getApplication()).getPrinters().iterator();
                        boolean found = false;
                        while (iterator.hasNext()) {
                            final Receipt2 receipt2 = iterator.next();
                            // Every kind-1 printer with this USB id is registered, not just the
                            // first. When the device's current name differs from the stored
                            // deviceName, both address and deviceName are updated to that name.
                            if (receipt2.kind == 1 && usbDeviceId.equals(receipt2.usbId)) {
                                listeners.add(receipt2);
                                if (receipt2.deviceName.equals(usbDevice.getDeviceName())) {
                                    usbDevice.getDeviceName();
                                } else {
                                    usbDevice.getDeviceName();
                                    receipt2.address = usbDevice.getDeviceName();
                                    receipt2.deviceName = usbDevice.getDeviceName();
                                }
                                found = true;
                            }
                        }
                        // If no stored printer matched, a probe Position is filled with the
                        // vendor, product, USB id and device name, and is compared with isSameAs
                        // against this terminal's saved device records.
                        if (!found) {
                            final ArrayList<Position> loadDevicesForTerminal = PrinterDevices.loadDevicesForTerminal(((PosApplication) printerService1.getApplication()).getTerminalShortId());
                            final Position needle = new Position(null, null, 0, null, null);
                            needle.vendorId = usbDevice.getVendorId();
                            needle.productId = usbDevice.getProductId();
                            needle.connectionType = 1;
                            needle.usbId = usbDeviceId;
                            needle.enabled = true;
                            needle.address = usbDevice.getDeviceName();
                            needle.terminalShortId = ((PosApplication) printerService1.getApplication()).getTerminalShortId();
                            boolean matched = false;
                            for (final Position position : loadDevicesForTerminal) {
                                if (needle.isSameAs(position)) {
                                    matched = true;
                                    break;
                                }
                            }
                            // A device that matches no record ends the handling here, and no
                            // permission is asked for it.
                            if (!matched) {
                                return;
                            }
                            Position position2 = null;
                            for (final Position position : loadDevicesForTerminal) {
                                if (needle.isSameAs(position)) {
                                    position2 = position;
                                    break;
                                }
                            }
                            if (position2 != null) {
                                // The matched record takes the device's current name as its
                                // address and is saved with the current time before its enabled
                                // flag is checked.
                                position2.address = usbDevice.getDeviceName();
                                position2.saveAt(Clock.now());
                                if (position2.enabled) {
                                    // Without permission, the request's PendingIntent carries the
                                    // custom device-permission action and the record as an extra.
                                    // The system delivers the answer to the
                                    // REQUEST_PERMISSION_DEVICE branch below, which starts the
                                    // printer thread if permission was granted.
                                    if (!systemService.hasPermission(usbDevice)) {
                                        final Intent intent2 = new Intent();
                                        intent2.setAction("org.railwaymen.galmelor.printer.REQUEST_PERMISSION_DEVICE");
                                        intent2.putExtra("bundle_device", position2);
                                        systemService.requestPermission(usbDevice, PendingIntent.getBroadcast(printerService1.getApplication(), 0, intent2, 201326592));
                                        return;
                                    }
                                    // When permission is already held, the printer thread starts
                                    // unless the record's status is 3.
                                    if (position2.status != 3) {
                                        PrinterDevices.startPrinterThread(position2, (PosApplication) printerService1.getApplication());
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                        // This point is reached only when a stored printer matched; permission is
                        // then requested with the custom printer-permission action, and its branch
                        // below only reads the device extra.
                        if (!systemService.hasPermission(usbDevice)) {
                            usbDevice.toString();
                            systemService.requestPermission(usbDevice, PendingIntent.getBroadcast(printerService1.getApplication(), 0, new Intent("org.railwaymen.galmelor.printer.REQUEST_PERMISSION_PRINTER"), 201326592));
                        }
                    }
                    return;
                }
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action2)) {
                    final UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                    if (usbDevice != null) {
                        final String usbDeviceId2 = PrinterUtils.getUsbDeviceId(usbDevice);
                        final Iterator<Receipt2> iterator2 = ((PosApplication) printerService1.getApplication()).getPrinters().iterator();
                        boolean b = false;
                        while (iterator2.hasNext()) {
                            final Receipt2 receipt3 = iterator2.next();
                            // Every kind-1 printer with this USB id is dropped from the listeners.
                            if (receipt3.kind == 1 && usbDeviceId2.equals(receipt3.usbId)) {
                                listeners.remove(receipt3);
                                b = true;
                            }
                        }
                        // If no printer matched, the terminal's device records are searched with a
                        // probe built like the one used on attach, but without an address.
                        if (!b) {
                            final ArrayList<Position> loadDevicesForTerminal2 = PrinterDevices.loadDevicesForTerminal(((PosApplication) printerService1.getApplication()).getTerminalShortId());
                            final Position needle2 = new Position(null, null, 0, null, null);
                            needle2.vendorId = usbDevice.getVendorId();
                            needle2.productId = usbDevice.getProductId();
                            needle2.connectionType = 1;
                            needle2.usbId = usbDeviceId2;
                            needle2.enabled = true;
                            needle2.terminalShortId = ((PosApplication) printerService1.getApplication()).getTerminalShortId();
                            boolean matched = false;
                            for (final Position position3 : loadDevicesForTerminal2) {
                                if (needle2.isSameAs(position3)) {
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched) {
                                return;
                            }
                            Position position4 = null;
                            for (final Position position3 : loadDevicesForTerminal2) {
                                if (needle2.isSameAs(position3)) {
                                    position4 = position3;
                                    break;
                                }
                            }
                            // Only a record that is active, has status 2 and has connection info
                            // is marked disconnected, written back through insertDevice and given
                            // a fresh driver to disconnect. SQL and driver errors are swallowed,
                            // so the device list is still refreshed afterwards.
                            if (position4 != null && position4.active && position4.status == 2 && position4.connectionInfo != null) {
                                position4.connected = false;
                                try {
                                    CursorMapper.insertDevice(position4);
                                } catch (SQLException ex2) {
                                    ex2.toString();
                                }
                                // createDriver may return null; the driver is built here only so
                                // that disconnect can be called on it.
                                final PrinterConnection driver = DeviceDriverFactory.createDriver(position4, (PosApplication) printerService1.getApplication());
                                if (driver != null) {
                                    try {
                                        driver.disconnect();
                                    } catch (Exception ex) {
                                        ex.toString();
                                    }
                                }
                            }
                            // The device list is requested for every matched record, whether or
                            // not it met the conditions above.
                            PrinterDevices.requestDeviceList((PosApplication) printerService1.getApplication());
                            return;
                        }
                    }
                    return;
                }
                if ("org.railwaymen.galmelor.printer.REQUEST_PERMISSION_PRINTER".equals(action2)) {
                    if (intent.getBooleanExtra("permission", false)) {
                        final UsbDevice usbDevice2 = (UsbDevice) intent.getParcelableExtra("device");
                        Objects.toString(usbDevice2);
                    }
                    return;
                }
                // A granted device permission starts the printer thread for the Position placed in
                // the request intent on attach; a denial, or a missing Position, starts nothing.
                if ("org.railwaymen.galmelor.printer.REQUEST_PERMISSION_DEVICE".equals(action2)) {
                    if (intent.getBooleanExtra("permission", false)) {
                        final Position serializableExtra = (Position) intent.getSerializableExtra("bundle_device");
                        if (serializableExtra != null) {
                            PrinterDevices.startPrinterThread(serializableExtra, (PosApplication) printerService1.getApplication());
                        }
                        Objects.toString(serializableExtra);
                    }
                    return;
                }
                return;
            }
            // Type 2 passes every broadcast, whatever its action, to the owner's onBroadcast.
            case 2: {
                ((BroadcastListener) owner).onBroadcast();
                return;
            }
            default: {
                // Only the permission action changes permissionRetry and unregisters the owner's
                // permission receiver, while permissionReceived is set to true for every broadcast
                // that reaches this branch.
                if ("com.StarMicronics.StarIO.USB_PERMISSION".equals(intent.getAction())) {
                    final UsbDevice usbDevice3 = (UsbDevice) intent.getParcelableExtra("device");
                    // permissionRetry becomes true only when permission was granted and a device
                    // was supplied. A denial sets it to false, and a grant without a device leaves
                    // it unchanged.
                    if (intent.getBooleanExtra("permission", false)) {
                        if (usbDevice3 != null) {
                            ((StarUsbPrinter) owner).permissionRetry = true;
                        }
                    } else {
                        ((StarUsbPrinter) owner).permissionRetry = false;
                    }
                    ((StarUsbPrinter) owner).context.unregisterReceiver(((StarUsbPrinter) owner).permissionReceiver);
                }
                ((StarUsbPrinter) owner).permissionReceived = true;
                return;
            }
        }
    }
}
