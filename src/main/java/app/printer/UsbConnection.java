/*
 * Drives a scale over USB, either through a serial driver from UsbSerialProber or, when none is
 * set up, through raw bulk transfers on a claimed interface. connect finds the device by name or
 * through PrinterDevices, asks for permission and fails until it is granted, and reuses a cached
 * state that still holds a connection or a driver. Otherwise it builds a new UsbConnectionState
 * and caches it under the position address. writeJob and readResponse use whichever path the state
 * holds; a failed read clears both handles and uncaches the state, so the next writeJob
 * reconnects. disconnect releases both handles and broadcasts a zero weight.
 */
package app.printer;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import app.connection.ConnectionState2;
import app.connection.UsbConnectionState;
import app.device.DeviceDriverFactory;
import app.format.PrinterDevices;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import printer.scale.ScaleConfig;

import usb.transfer.PacketHeader;
import usb.transfer.SerialBuffer;
import usb.transfer.SerialDriver;
import usb.transfer.UsbSerialProber;

public final class UsbConnection extends PrinterConnection {
    public final UsbManager usbManager;

    public UsbConnection(Position position, PosApplication posApplication, DeviceDriverFactory deviceDriverFactory) {
        super(position, posApplication, deviceDriverFactory);
        // "usb" is the name of the UsbManager system service.
        this.usbManager = (UsbManager) posApplication.getSystemService("usb");
    }

    @Override
    public final void disconnect() {
        // Closes whichever of the device connection and the serial driver is set, then uncaches
        // the state.
        ConnectionState2 connectionState2 = this.currentConnection;
        if (connectionState2 instanceof UsbConnectionState) {
            ReadThread readThread = connectionState2.readThread;
            if (readThread != null) {
                readThread.running = false;
                this.currentConnection.readThread = null;
            }
            UsbDeviceConnection usbDeviceConnection = ((UsbConnectionState) this.currentConnection).usbConnection;
            if (usbDeviceConnection != null) {
                usbDeviceConnection.close();
                ((UsbConnectionState) this.currentConnection).usbConnection = null;
            }
            SerialDriver serialDriver = ((UsbConnectionState) this.currentConnection).serialDriver;
            if (serialDriver != null) {
                serialDriver.close();
            }
            String address = this.currentConnection.position.address;
            if (address != null) {
                activeConnections.remove(address);
            }
        }
        if (this.app != null) {
            // The app is always non-null after construction, so every disconnect broadcasts 0,
            // even when there was no USB state to release.
            broadcastWeight(0.0d);
        }
    }

    @Override
    public final boolean connect() {
        DeviceDriverFactory deviceDriverFactory = this.handlerFactory;
        UsbManager manager = this.usbManager;
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        Position position = this.printer;
        // The device is looked up first by its stored name in the manager's list;
        // PrinterDevices.findUsbDevice is the fallback when no entry matches that name.
        UsbDevice listedDevice = deviceList.get(position.deviceName);
        PosApplication posApplication = this.app;
        UsbDevice usbDevice = listedDevice == null ? PrinterDevices.findUsbDevice(position, manager) : listedDevice;
        if (usbDevice == null) {
            return false;
        }
        // Without permission, the system is asked to grant it through a broadcast PendingIntent
        // and connect fails for now; a later call can succeed once access is granted.
        if (!manager.hasPermission(usbDevice)) {
            usbDevice.toString();
            // 201326592 = FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
            manager.requestPermission(usbDevice,
                    PendingIntent.getBroadcast(posApplication, 0,
                    new Intent("org.railwaymen.galmelor.printer.REQUEST_PERMISSION_DEVICE"), 201326592));
            return false;
        }
        ConcurrentHashMap concurrentHashMap = activeConnections;
        ConnectionState2 cached = (ConnectionState2) concurrentHashMap.get(position.address);
        this.currentConnection = cached;
        // A cached state counts only while it still holds a connection or a driver, as checked by
        // isConnected.
        if (cached != null && isConnected(cached)) {
            return true;
        }
        // The device is opened before probing so that the bulk fallback below can claim its
        // interfaces.
        UsbDeviceConnection openDevice = manager.openDevice(usbDevice);
        UsbConnectionState serialState = null;
        // first try a serial driver for the attached adapter
        try {
            UsbSerialProber deviceManager = UsbSerialProber.getProber(posApplication);
            UsbSerialProber.registerDevice(1027, 2005);
            int countDrivers = deviceManager.countDevices(posApplication);
            Integer.toString(countDrivers);
            // Headers are read only when more than three devices are counted; the first entry
            // whose serial field equals 7 is used, and if none matches, the serial path is
            // skipped.
            if (countDrivers > 3) {
                PacketHeader[] deviceInfos = new PacketHeader[countDrivers];
                deviceManager.fillHeaders(countDrivers, deviceInfos);
                int index = -1;
                for (int i = 0; i < countDrivers; i++) {
                    if (deviceInfos[i].serial == 7) {
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    SerialDriver createDriver = deviceManager.createDriver(posApplication, index);
                    // The driver is opened, configured, switched to flow control and its reader
                    // started, in that order; any exception along the way leaves serialState null
                    // and drops to the bulk path.
                    createDriver.open();
                    createDriver.configure();
                    createDriver.enableFlowControl();
                    createDriver.startReader();
                    // A serial state carries only the driver, with no device connection or
                    // endpoints.
                    serialState = new UsbConnectionState(this.printer, deviceDriverFactory.getDriver(), null, null, null, this, createDriver);
                }
            }
        } catch (Exception e) {
            e.toString();
            serialState = null;
        }
        // This overwrites any cached but unusable state, so currentConnection ends up null when
        // neither path succeeds.
        this.currentConnection = serialState;
        if (serialState == null) {
            // fall back to raw bulk transfers on the first interface with both bulk endpoints
            UsbConnectionState usbConnectionState = null;
            // Interfaces are tried in order, and claiming with force true may detach a kernel
            // driver; the loop stops at the first interface that cannot be claimed.
            if (openDevice != null) {
                for (int i2 = 0; i2 < usbDevice.getInterfaceCount(); i2++) {
                    UsbInterface iface = usbDevice.getInterface(i2);
                    if (!openDevice.claimInterface(iface, true)) {
                        break;
                    }
                    UsbEndpoint usbEndpoint = null;
                    UsbEndpoint usbEndpoint2 = null;
                    // When an interface has several bulk endpoints in one direction, the last one
                    // seen is used.
                    for (int i3 = 0; i3 < iface.getEndpointCount(); i3++) {
                        UsbEndpoint endpoint = iface.getEndpoint(i3);
                        // 2 = bulk endpoint; 128 = in, 0 = out
                        if (endpoint.getType() == 2) {
                            if (endpoint.getDirection() == 128) {
                                usbEndpoint = endpoint;
                            } else if (endpoint.getDirection() == 0) {
                                usbEndpoint2 = endpoint;
                            }
                        }
                    }
                    if (usbEndpoint != null && usbEndpoint2 != null) {
                        usbConnectionState = new UsbConnectionState(this.printer, deviceDriverFactory.getDriver(), openDevice, usbEndpoint, usbEndpoint2, this, null);
                        break;
                    }
                }
            }
            if ((this.currentConnection = usbConnectionState) == null) {
                return false;
            }
        }
        // Caching under the address lets readResponse and writeJob pick this state up after their
        // own state has been cleared.
        concurrentHashMap.put(position.address, this.currentConnection);
        return true;
    }

    @Override
    public final double readResponse(ConnectionState2 connectionState2, ScaleConfig scaleConfig) {
        // A state whose handles were cleared is replaced by the cached state for the same address
        // when that one is still connected; otherwise -1 means no reading.
        if (!(connectionState2 instanceof UsbConnectionState)) {
            return -1.0d;
        }
        UsbConnectionState usbConnectionState = (UsbConnectionState) connectionState2;
        Position position = this.printer;
        ConcurrentHashMap concurrentHashMap = activeConnections;
        if (usbConnectionState.usbConnection == null && usbConnectionState.serialDriver == null) {
            ConnectionState2 cached = (ConnectionState2) concurrentHashMap.get(position.address);
            if (!(cached instanceof UsbConnectionState) || !isConnected(cached)) {
                return -1.0d;
            }
            usbConnectionState = (UsbConnectionState) cached;
        }
        int available = -1;
        if (usbConnectionState.usbConnection != null) {
            // Bulk path: reads 32-byte chunks with a 300 ms timeout each and continues only while
            // a chunk comes back full. For example, chunks of 32, 32 and 7 bytes give a 71-byte
            // reply.
            byte[] bArr = new byte[32];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int bulkTransfer;
            do {
                bulkTransfer = usbConnectionState.usbConnection.bulkTransfer(usbConnectionState.readEndpoint, bArr, 32, 300);
                if (bulkTransfer > 0) {
                    byteArrayOutputStream.write(bArr, 0, bulkTransfer);
                } else if (bulkTransfer == -1) {
                    usbConnectionState.usbConnection = null;
                    usbConnectionState.serialDriver = null;
                    concurrentHashMap.remove(position.address);
                    return -1.0d;
                }
            } while (bulkTransfer == 32);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            return scaleConfig.parseWeight(new String(byteArray));
        }
        // Serial path: reads exactly the byte count the driver's buffer reports as available,
        // taken under the buffer's lock.
        if (usbConnectionState.serialDriver != null) {
            ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
            SerialDriver serialDriver = usbConnectionState.serialDriver;
            if (serialDriver.isOpen()) {
                SerialBuffer readBuffer = serialDriver.buffer;
                if (readBuffer == null) {
                    // -2 marks an open driver without a buffer; like a closed driver (-1) or an
                    // empty buffer (0), it falls through to clearing the state below.
                    available = -2;
                } else {
                    synchronized (readBuffer.lock) {
                        available = readBuffer.available;
                    }
                }
            }
            if (available > 0) {
                byte[] bArr2 = new byte[available];
                usbConnectionState.serialDriver.read(bArr2);
                byteArrayOutputStream2.write(bArr2, 0, bArr2.length);
                byte[] byteArray = byteArrayOutputStream2.toByteArray();
                return scaleConfig.parseWeight(new String(byteArray));
            }
            // Any non-positive count, including a buffer that is simply empty, clears and uncaches
            // the state just as a lost device does.
            usbConnectionState.usbConnection = null;
            usbConnectionState.serialDriver = null;
            concurrentHashMap.remove(position.address);
            return -1.0d;
        }
        return -1.0d;
    }

    @Override
    public final boolean startReading() {
        ConcurrentHashMap concurrentHashMap;
        if (!connect()) {
            return false;
        }
        // A new thread is started only when none is attached; an attached thread that has stopped
        // is not replaced. The state is re-cached before the thread starts.
        if (this.currentConnection.readThread == null) {
            this.currentConnection.readThread = new ReadThread(this.currentConnection, this.app, this);
            concurrentHashMap = activeConnections;
            concurrentHashMap.put(this.printer.address, this.currentConnection);
            this.currentConnection.readThread.start();
        }
        return true;
    }

    @Override
    public final void stopReading() {
        // This only signals and detaches the thread; the USB handles stay open and the state stays
        // cached.
        ConnectionState2 connectionState = this.currentConnection;
        if (connectionState instanceof UsbConnectionState) {
            ReadThread readThread = connectionState.readThread;
            if (readThread != null) {
                readThread.running = false;
                this.currentConnection.readThread = null;
            }
        }
    }

    @Override
    public final void writeJob(ConnectionState2 connectionState2, ScaleConfig scaleConfig) {
        byte[] bArr = scaleConfig.getCommandBytes();
        if (!(connectionState2 instanceof UsbConnectionState)) {
            return;
        }
        UsbConnectionState usbConnectionState = (UsbConnectionState) connectionState2;
        UsbDeviceConnection usbDeviceConnection = usbConnectionState.usbConnection;
        // Both handles are null after a failed read. connect is tried, and the command goes by
        // bulk transfer through the cached state's device connection, since ReadThread keeps
        // passing the old cleared state, which readResponse also swaps for the cached one.
        if (usbDeviceConnection == null && usbConnectionState.serialDriver == null) {
            if (connect()) {
                ConnectionState2 cached = (ConnectionState2) activeConnections.get(this.printer.address);
                if (cached instanceof UsbConnectionState && isConnected(cached)) {
                    UsbConnectionState reconnected = (UsbConnectionState) cached;
                    reconnected.usbConnection.bulkTransfer(reconnected.writeEndpoint, bArr, bArr.length, 2000);
                }
            }
        } else {
            SerialDriver serialDriver = usbConnectionState.serialDriver;
            if (serialDriver != null) {
                // The serial path writes a single byte of value 16 before the command; the bulk
                // path sends the command alone with a 2000 ms timeout.
                serialDriver.writeByte((byte) 16);
                usbConnectionState.serialDriver.write(bArr.length, bArr);
            } else {
                int length = bArr.length;
                usbDeviceConnection.bulkTransfer(usbConnectionState.writeEndpoint, bArr, length, 2000);
            }
        }
    }

    /**
     * A USB state counts as connected while it holds either a device connection or a serial
     * driver; any other state type never does.
     */
    public final boolean isConnected(ConnectionState2 connectionState2) {
        if (!(connectionState2 instanceof UsbConnectionState)) {
            return false;
        }
        return (((UsbConnectionState) connectionState2).usbConnection == null && ((UsbConnectionState) connectionState2).serialDriver == null) ? false : true;
    }
}
