package ui.carousel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import tasks.ActionTask;
import app.input.SecureChannel;
import printer.discovery.PrinterMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A small deferred task chosen by kind. Kind 7: turns on notifications of a SecureChannel
 * device's notify characteristic once its services are discovered.
 */
public final class MessageTask implements Runnable {
    public final int kind;
    public final Object target;

    public final Object argument;

    public MessageTask(int kind, Object target) {
        this(kind, target, null);
    }

    public MessageTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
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
            case 17:
                // Kind 17: a STAR printer search starts; one for PrinterMonitor stops once the
                // cashier has logged out.
                ActionTask.stopWhenLoggedOut((AtomicBoolean) target, (PrinterMonitor) argument);
                return;
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
