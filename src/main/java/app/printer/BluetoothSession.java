/*
 * Holds the Bluetooth serial port for one position alongside the shared connection state, so
 * BluetoothConnection can reach the port from any session it caches.
 */
package app.printer;

import app.bluetooth2.BluetoothConnection;
import app.connection.ConnectionState2;
import app.model.Position;

import printer.scale.ScaleConfig;

public final class BluetoothSession extends ConnectionState2 {
    public final BluetoothConnection serialPort;

    public BluetoothSession(Position position, ScaleConfig scaleConfig, BluetoothConnection bluetoothPort, PrinterConnection handler) {
        super(position, scaleConfig, handler);
        this.serialPort = bluetoothPort;
    }
}
