/*
 * Holds a Bluetooth connection together with the card reader thread that serves it, in two final
 * fields, with no behaviour of its own.
 */
package app.input;

import app.bluetooth.CardReaderThread;
import app.bluetooth2.BluetoothConnection;

public final class ConnectionPair {
    public final BluetoothConnection connection;
    public final CardReaderThread listener;

    public ConnectionPair(BluetoothConnection connection, CardReaderThread listener) {
        this.connection = connection;
        this.listener = listener;
    }
}
