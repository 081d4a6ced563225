/*
 * Pairs an open Bluetooth connection with the thread reading from it, for caching per device
 * address. ping checks whether the link is still usable by writing a single zero byte.
 */
package app.input;

import app.bluetooth2.BluetoothConnection;

public final class ConnectionHolder {
    public final BluetoothConnection connection;
    public final LineReaderThread thread;

    public ConnectionHolder(BluetoothConnection connection, LineReaderThread thread) {
        this.connection = connection;
        this.thread = thread;
    }

    /**
     * Gives true only when the one-byte write succeeds. A null connection or socket, or any
     * exception while opening streams or writing, gives false.
     */
    public final boolean ping() {
        if (connection != null && connection.socket != null) {
            try {
                connection.openStreams();
                final byte[] testData = {0};
                connection.outputStream.write(testData);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
