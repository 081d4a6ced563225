package ui.carousel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.input.SecureChannel;

/**
 * A small deferred task chosen by kind. Kind 7: turns on notifications of a SecureChannel
 * device's notify characteristic once its services are discovered.
 */
public final class MessageTask implements Runnable {
    public final int kind;
    public final Object target;

    public MessageTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                BluetoothGatt gatt = (BluetoothGatt) target;
                BluetoothGattCharacteristic characteristic = gatt.getService(SecureChannel.SERVICE_UUID).getCharacteristic(SecureChannel.NOTIFY_UUID);
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(SecureChannel.DESCRIPTOR_UUID);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
                return;
            }
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
