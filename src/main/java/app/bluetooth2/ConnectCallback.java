package app.bluetooth2;

/** Told by ConnectThread how a Bluetooth connection attempt ended. */
public interface ConnectCallback {
    void onConnected(BluetoothConnection connection);

    void onConnectFailed();
}
