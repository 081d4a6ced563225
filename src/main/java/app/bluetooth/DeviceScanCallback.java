/*
 * Receives LE scan results for a BluetoothScanner and starts a connection when a device's address
 * equals the host's stored address. Results are ignored once owner.connecting is set or the owner
 * has stopped, so only the first match opens a GATT connection. On a match it builds a
 * SecureChannel, connects through the channel's callback, sets connecting so the scanner's
 * watchdog does not give up, stops the scan and marks the stored host connected.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import app.format.DatabaseQueries;

import app.input.SecureChannel;

import app.model.Position;

import time.Clock;

import java.util.Objects;

public final class DeviceScanCallback extends ScanCallback {
   public final BluetoothScanner owner;

   public DeviceScanCallback(BluetoothScanner owner) {
      this.owner = owner;
   }

   @Override
   public final void onScanResult(int callbackType, ScanResult result) {
      super.onScanResult(callbackType, result);
      if (result != null && result.getDevice() != null && !this.owner.connecting && this.owner.running) {
         BluetoothDevice device = result.getDevice();
         BluetoothScanner scanner = this.owner;
         // Objects.equals also copes with a null stored address.
         if (Objects.equals(scanner.host.address, device.getAddress())) {
            int flags = BluetoothScanner.NO_FLAGS;
            device.getName();
            device.getAddress();
            scanner = this.owner;
            scanner.connection = new SecureChannel(scanner.context, scanner, device);
            scanner = this.owner;
            SecureChannel channel = scanner.connection;
            // autoConnect false makes a direct connection attempt instead of waiting for the
            // device to become available.
            channel.device.connectGatt(channel.context, false, channel.callback);
            scanner.connecting = true;
            android.bluetooth.BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner leScanner;
            if (adapter != null) {
               leScanner = adapter.getBluetoothLeScanner();
            } else {
               leScanner = null;
            }

            if (leScanner != null) {
               leScanner.stopScan(this.owner.scanCallback);
            }

            Position host = this.owner.host;
            // Saves only when the state actually changes and the device row still exists.
            if (!host.connected && DatabaseQueries.existsInTable("devices", host)) {
               host = this.owner.host;
               host.connected = true;
               host.saveAt(Clock.now());
            }

         }
      }
   }
}
