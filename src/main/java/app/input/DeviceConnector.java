/*
 * Opens a client Bluetooth connection for a stored device, or reuses one, and starts a
 * LineReaderThread that turns the bytes received into broadcasts. connect first tries the holder
 * cached in CONNECTIONS under the device address and pings it. If that fails, it looks up the
 * device and opens a new connection. Whenever the device's connected flag changes, the matching
 * row in "devices" is refreshed, if it exists. ServerConnector overrides connect but shares this
 * map and these fields.
 */
package app.input;

import android.bluetooth.BluetoothDevice;

import app.database.AppConstants;
import app.format.DatabaseQueries;
import app.format.PrinterDevices;
import app.bluetooth2.BluetoothConnection;
import app.bluetooth2.BluetoothHelper;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

import java.util.HashMap;

public class DeviceConnector implements AppConstants {
    /**
     * Maps device addresses to ConnectionHolder values. It is static, so every connector,
     * including ServerConnector, reads and replaces the same entries.
     */
    public static final HashMap CONNECTIONS = new HashMap();
    public BluetoothConnection connection;
    public LineReaderThread thread;
    public final Position settings;
    public final PosApplication context;

    public DeviceConnector(Position dataDevice, PosApplication posApplication) {
        context = posApplication;
        settings = dataDevice;
    }

    public boolean connect() {
        final Position settings = this.settings;
        final PosApplication ctx = this.context;

        BluetoothHelper.init();
        final String address = settings.address;

        final ConnectionHolder holder = (ConnectionHolder) CONNECTIONS.get(address);

        // A cached holder is reused only if its test write succeeds. A dead holder stays in the
        // map until a new connection replaces it.
        if (holder != null && holder.ping()) {
            connection = holder.connection;
            thread = holder.thread;

            // The context is attached only when the thread has none, so the thread can broadcast
            // the numbers it reads.
            if (thread != null && thread.context == null) {
                thread.context = ctx;
            }

            System.currentTimeMillis();

            // The flag and the database row are touched only when the state actually changes,
            // which avoids a refresh on every reuse.
            if (!settings.connected) {
                settings.connected = true;
                final String table = "devices";
                if (DatabaseQueries.existsInTable(table, settings)) {
                    PrinterDevices.refreshDevice(ctx, settings);
                }
            }

            return true;
        }

        final String deviceAddress = settings.address;
        final BluetoothDevice device = BluetoothHelper.getDevice(deviceAddress);

        if (device == null) {
            return false;
        }

        connection = BluetoothHelper.open(device, ctx);

        // If opening fails, a device that was marked connected is marked disconnected and its row
        // is refreshed.
        if (connection == null) {
            if (settings.connected) {
                settings.connected = false;
                final String table = "devices";
                if (DatabaseQueries.existsInTable(table, settings)) {
                    PrinterDevices.refreshDevice(ctx, settings);
                }
            }
            return false;
        }

        if (!settings.connected) {
            settings.connected = true;
            final String table = "devices";
            if (DatabaseQueries.existsInTable(table, settings)) {
                PrinterDevices.refreshDevice(ctx, settings);
            }
        }

        // The reader thread is started only after the connection opens, so readLines always starts
        // with a non-null connection.
        thread = new LineReaderThread(connection, ctx);
        thread.start();

        System.currentTimeMillis();
        // put replaces any stale holder for the same address.
        CONNECTIONS.put(settings.address, new ConnectionHolder(connection, thread));

        return true;
    }

}
