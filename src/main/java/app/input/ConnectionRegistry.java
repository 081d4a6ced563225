/*
 * Groups a connection, its listener thread, a device record and the application context in mutable
 * fields. It sits next to a static map that all instances share, and it defines no methods.
 */
package app.input;

import app.bluetooth.CardReaderThread;
import app.bluetooth2.BluetoothConnection;
import app.database.AppConstants;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

import java.util.HashMap;

public final class ConnectionRegistry implements AppConstants {
    public static final HashMap CONNECTIONS = new HashMap();
    public BluetoothConnection connection;
    public CardReaderThread listener;
    public Position device;
    public PosApplication context;
}
