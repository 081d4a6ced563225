/*
 * Runs one deferred step picked by kind. Kind 1 builds a single frame from a payload and writes it
 * to a GATT characteristic in pieces. The constructor only stores its four values, so each kind
 * decides in run how target, argument and extra are cast.
 */
package actions;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.bluetooth.BluetoothScanner;
import app.input.SecureChannel;

import java.io.ByteArrayOutputStream;

/**
 * A small deferred task chosen by kind. Kind 1: sends a handshake frame (0x05, length, data,
 * checksum, 0x0A) to a SecureChannel's device in 20-byte writes; a refused write restarts the scan.
 */
public final class ActionTask implements Runnable {
    /**
     * For kind 1, target is the SecureChannel, argument the payload bytes and extra the connected
     * BluetoothGatt; a value of another type throws ClassCastException in run.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;
    public final int kind;

    public ActionTask(Object target, Object argument, Object extra, int kind) {
        this.target = target;
        this.argument = argument;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                SecureChannel channel = (SecureChannel) target;
                byte[] data = (byte[]) argument;
                BluetoothGatt gatt = (BluetoothGatt) extra;
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                byte[] length = SecureChannel.lengthHeader(data);
                frame.write(5);
                frame.write(length, 0, length.length);
                frame.write(data, 0, data.length);
                frame.write(SecureChannel.xorChecksum(length, data));
                frame.write(10);
                // The service and characteristic are looked up on each run, so gatt must already
                // expose both.
                BluetoothGattCharacteristic characteristic = gatt.getService(SecureChannel.SERVICE_UUID).getCharacteristic(SecureChannel.CHARACTERISTIC_UUID);
                for (Object chunk : SecureChannel.splitChunks(frame.toByteArray())) {
                    // 2 is the platform's default write type, which asks for a response; it is set
                    // again before every piece.
                    characteristic.setWriteType(2);
                    characteristic.setValue((byte[]) chunk);
                    // On the first refused write the remaining pieces are never sent, and
                    // channel.listener must be a BluetoothScanner for the rescan cast to succeed.
                    if (!gatt.writeCharacteristic(characteristic)) {
                        ((BluetoothScanner) channel.listener).refreshDevices();
                        return;
                    }
                }
                return;
            }
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
