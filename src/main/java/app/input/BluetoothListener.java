package app.input;

import android.bluetooth.BluetoothServerSocket;

import app.bluetooth2.BluetoothConnection;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

/**
 * Reads lines from a device that connected to this app's Bluetooth server socket (ServerConnector)
 * instead of being dialled.
 */
public final class BluetoothListener extends LineReaderThread {
    /** One listening socket for every device that connects in. */
    public static BluetoothServerSocket serverSocket;
    public final Position device;

    public BluetoothListener(BluetoothConnection connection, PosApplication context, Position device) {
        super(connection, context);
        this.device = device;
    }
}
