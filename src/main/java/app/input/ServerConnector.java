/*
 * Like DeviceConnector.connect, except that this side accepts an incoming RFCOMM connection
 * instead of opening one. A cached holder is reused when its ping succeeds or its thread is a
 * BluetoothListener, and a holder thread that is not alive is started first. Otherwise it waits on
 * a static server socket, wraps the accepted socket, starts a BluetoothListener and caches the
 * pair in the shared CONNECTIONS map. The connected flag and the device row are updated in the
 * same way as in the base class.
 */
package app.input;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.bluetooth2.BluetoothConnection;
import app.bluetooth2.BluetoothHelper;
import app.format.DatabaseQueries;
import app.format.PrinterDevices;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

public final class ServerConnector extends DeviceConnector {
    public ServerConnector(Position dataDevice, PosApplication posApplicationImpl) {
        super(dataDevice, posApplicationImpl);
    }

    @Override
    public final boolean connect() {
        Position settings = this.settings;
        PosApplication context = this.context;
        BluetoothHelper.init();

        ConnectionHolder holder = (ConnectionHolder) CONNECTIONS.get(settings.address);

        if (holder != null) {
            boolean pingResult = holder.ping();
            LineReaderThread thread = holder.thread;

            // A holder whose thread is a BluetoothListener is reused even when the ping fails.
            if (pingResult || (thread != null && thread instanceof BluetoothListener)) {
                boolean isNull = (thread == null);
                if (!isNull && !thread.isAlive()) {
                    thread.start();
                }

                this.connection = holder.connection;
                this.thread = holder.thread;

                LineReaderThread lt = this.thread;

                if (lt != null && lt.context == null) {
                    lt.context = context;
                }

                System.currentTimeMillis();

                if (!settings.connected) {
                    settings.connected = true;
                    String table = "devices";
                    if (DatabaseQueries.existsInTable(table, settings)) {
                        PrinterDevices.refreshDevice(context, settings);
                    }
                }

                return true;
            }
        }

        String deviceAddress = settings.address;
        BluetoothDevice btDevice = BluetoothHelper.getDevice(deviceAddress);

        if (btDevice == null) {
            return false;
        }

        try {
            // The server socket is created once and kept in a static field, so later connects
            // listen on the same socket under BluetoothHelper.serviceUuid.
            if (BluetoothListener.serverSocket == null) {
                BluetoothListener.serverSocket =
                        BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord(
                                "",
                                BluetoothHelper.serviceUuid
                        );
            }

            String table = "devices";
            // A timeout of -1 makes accept wait without limit. Devices already in the "devices"
            // table wait that way, while new devices get 15000 ms, after which accept throws and
            // connect returns false.
            int timeout = DatabaseQueries.existsInTable(table, settings) ? -1 : 15000;

            BluetoothSocket serverSocketAccepted = BluetoothListener.serverSocket.accept(timeout);

            this.connection = new BluetoothConnection(serverSocketAccepted, true);

        } catch (Exception e) {
            e.toString();
            this.connection = null;
        }

        if (this.connection == null) {
            if (settings.connected) {
                settings.connected = false;
                String table = "devices";
                if (DatabaseQueries.existsInTable(table, settings)) {
                    PrinterDevices.refreshDevice(context, settings);
                }
            }
            return false;
        }

        if (!settings.connected) {
            settings.connected = true;
            String table = "devices";
            if (DatabaseQueries.existsInTable(table, settings)) {
                PrinterDevices.refreshDevice(context, settings);
            }
        }

        // The new listener also receives the device record, which LineReaderThread itself does not
        // take.
        this.thread = new BluetoothListener(connection, context, settings);
        this.thread.start();

        System.currentTimeMillis();

        // put replaces any stale holder for the same address.
        CONNECTIONS.put(settings.address, new ConnectionHolder(connection, thread));

        return true;
    }
}
