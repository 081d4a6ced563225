/*
 * Routes the Bluetooth LE events of one SecureChannel. Connection changes set or clear
 * channel.gatt. Service discovery and the write of the notify descriptor each queue a task on
 * SecureChannel's single-thread executor, so the tasks run one at a time in order. Incoming
 * notifications go straight to SecureChannel.handleNotification on the callback thread.
 */
package app.input;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import app.bluetooth.BluetoothScanner;

import app.printing.status.HexUtil;

import actions.ActionTask;

import ui.carousel.MessageTask;

import java.util.Objects;
import java.util.UUID;

public final class GattCallback extends BluetoothGattCallback {
    public final SecureChannel owner;

    public GattCallback(SecureChannel secureChannel) {
        owner = secureChannel;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        SecureChannel channel = this.owner;

        // Any status other than success is treated as a lost link, whatever newState is. Clearing
        // channel.gatt makes startHandshake fall back to a device refresh.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.getDevice().getAddress();
            gatt.close();
            channel.gatt = null;
            ((BluetoothScanner) channel.listener).refreshDevices();
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.getDevice().getAddress();
            // The gatt is stored before discovery starts, so tasks queued later can write through
            // channel.gatt.
            channel.gatt = gatt;
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            gatt.getDevice().getAddress();
            gatt.close();
            channel.gatt = null;
            ((BluetoothScanner) channel.listener).refreshDevices();
        }

    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        gatt.getDevice().getAddress();
        // The next step is queued only when at least one service was found; an empty result stops
        // the setup here.
        if (!gatt.getServices().isEmpty()) {
            SecureChannel.EXECUTOR.execute(new MessageTask(7, gatt));
        }

    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);

        Objects.toString(descriptor.getUuid());
        UUID descriptorUuid = descriptor.getCharacteristic().getUuid();
        UUID notifyUuid = SecureChannel.NOTIFY_UUID;

        SecureChannel channel = this.owner;

        // Only a descriptor on the notify characteristic moves setup on, by queuing an ActionTask
        // with an empty payload.
        if (descriptorUuid.equals(notifyUuid)) {
            byte[] data = new byte[]{};
            SecureChannel.EXECUTOR.execute(new ActionTask(channel, data, gatt, 1));
        }

    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        // The two overloads check the SDK level in opposite ways, so on any platform level only
        // one of them handles a notification.
        if (Build.VERSION.SDK_INT < 33) {
            Objects.toString(characteristic.getUuid());
            final byte[] data = characteristic.getValue();

            // Null or empty values are skipped here; the API 33 overload relies on
            // handleNotification's own length check instead.
            if (data != null && data.length > 0) {
                SecureChannel.handleNotification(owner, characteristic, data);
            }
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        super.onCharacteristicChanged(gatt, characteristic, value);

        if (Build.VERSION.SDK_INT >= 33) {
            Objects.toString(characteristic.getUuid());
            HexUtil.toHex(0, value, value.length);

            SecureChannel.handleNotification(owner, characteristic, value);
        }
    }
}
