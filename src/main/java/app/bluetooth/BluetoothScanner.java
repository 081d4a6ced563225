/*
 * Scans over Bluetooth LE for one stored device and hands off to a SecureChannel once that device
 * is seen. run registers the thread through ScannerThread.run, then startScanning restarts the LE
 * scan with scanCallback and starts a 5-second watchdog thread. When the host address appears,
 * DeviceScanCallback sets connecting and opens the channel. If the watchdog fires first,
 * refreshDevices gives this attempt up, unregisters the scanner and schedules a delayed printer
 * restart. The volatile connecting and running flags are the state shared by the scan callback,
 * the worker threads and this thread.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.os.Vibrator;

import com.galmelor.poslib.PosApplication;

import app.format.AppUtils;
import app.format.DatabaseQueries;

import app.input.SecureChannel;

import link.ConnectionHost;

import app.model.Position;

import app.db.AppDatabaseHelper;
import app.format.PrinterDevices;
import app.storage.CursorMapper;

import time.Clock;

import java.io.IOException;

public final class BluetoothScanner extends ScannerThread implements ConnectionHost {
   /**
    * Set to 0 in the static initializer; DeviceScanCallback reads it.
    */
   public static final int NO_FLAGS;
   public final PosApplication context;
   /**
    * Read from the scan callback and from the watchdog thread. DeviceScanCallback sets it true on
    * a match, and only stop sets it back to false.
    */
   public volatile boolean connecting = false;
   /**
    * Null until DeviceScanCallback creates it, so broadcastNumber and pauseScanning need a prior
    * match before they call startHandshake on it.
    */
   public SecureChannel connection;
   public final ScanSettings scanSettings = (new ScanSettings.Builder()).setScanMode(2).build();
   /**
    * The same instance is passed to startScan and stopScan, because the LE scanner identifies a
    * scan by its callback object.
    */
   public final DeviceScanCallback scanCallback = new DeviceScanCallback(this);

   public BluetoothScanner(Position host, PosApplication context) {
      super(host);
      this.context = context;
   }

   @Override
   public final void stop(boolean unregister) {
      // Clears running and, if asked, unregisters. Nulling gatt after close means a second stop
      // does not close it again. Resetting connecting lets a later scan match again.
      super.stop(unregister);
      SecureChannel channel = this.connection;
      if (channel != null) {
         BluetoothGatt gatt = channel.gatt;
         if (gatt != null) {
            gatt.close();
            channel.gatt = null;
         }
      }

      this.connecting = false;
   }

   public final void startScanning() throws IOException {
      Exception failure;
      // Any exception breaks out of this block to the IOException at the end; the normal path
      // returns from inside it.
      failed: {
         BluetoothLeScanner scanner;
         try {
            // getDefaultAdapter returns null on hardware without Bluetooth, and scanner then stays
            // null.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
               scanner = adapter.getBluetoothLeScanner();
            } else {
               scanner = null;
            }
         } catch (Exception e) {
            failure = e;
            break failed;
         }

         if (scanner != null) {
            try {
               // Stopping first means a repeated call restarts the scan registered with this
               // callback rather than adding a second one.
               scanner.stopScan(this.scanCallback);
               ScanSettings settings = this.scanSettings;
               DeviceScanCallback callback = this.scanCallback;
               // A null filter list delivers every advertising device, and onScanResult filters by
               // the host address itself.
               scanner.startScan(null, settings, callback);
            } catch (Exception e) {
               failure = e;
               break failed;
            }
         }

         // the worker is started even when no LE scanner is available
         try {
            final BluetoothLeScanner leScanner = scanner;
            Thread worker = new Thread(() -> {
               AppUtils.sleepQuietly(5000L);
               // After 5 s, if no device matched and the scanner was not stopped, the scan ends
               // and refreshDevices abandons this attempt.
               if (!this.connecting && this.running) {
                  if (leScanner != null) {
                     leScanner.stopScan(this.scanCallback);
                  }
                  this.refreshDevices();
               }
            });
            worker.start();
            return;
         } catch (Exception e) {
            failure = e;
         }
      }

      failure.toString();
      // The cause is passed on only as message text; run discards this exception.
      throw new IOException(failure.toString());
   }

   public final void broadcastNumber(String number) {
      String address = this.host.address;
      boolean running = this.running;
      if (running) {
         PosApplication context = this.context;
         ((Vibrator)context.getSystemService("vibrator")).vibrate(500L);
         Intent intent = new Intent("process_number");
         Bundle extras = new Bundle(2);
         extras.putString("bundle_number", number);
         extras.putString("bundle_number_source", "nfc");
         intent.putExtras(extras);
         context.sendBroadcast(intent);
         // running is checked again after the 3 s pause, so a stop during that pause skips the
         // handshake.
         AppUtils.sleepQuietly(3000L);
      }

      if (this.running) {
         this.connection.startHandshake();
      }

   }

   /**
    * Marks the host disconnected, asks for the device list with the thread check set to false,
    * then stops and unregisters this scanner and restarts the device after 20 s.
    */
   public final void refreshDevices() {
      Position host = this.host;
      // Only a host marked connected that still has a row in devices is flipped and saved.
      if (host.connected && DatabaseQueries.existsInTable("devices", host)) {
         host.connected = false;
         host.saveAt(Clock.now());
      }

      Intent intent = new Intent("org.railwaymen.galmelor.printer.ACTION_GET_DEVICES");
      Bundle extras = new Bundle();
      extras.putBoolean("org.railwaymen.galmelor.printer.ACTION_BARCODE_THREAD_CHECK", false);
      intent.putExtras(extras);
      PosApplication context = this.context;
      context.sendBroadcast(intent);
      // Unregisters this scanner before the delayed worker runs; the worker keeps using the same
      // host object.
      this.stop(true);
      Thread worker = new Thread(() -> {
         AppUtils.sleepQuietly(20_000L);
         Cursor cursor = null;
         try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("devices");
            builder.appendWhere("id = ");
            // appendWhereEscapeString quotes and escapes the id, so it is matched as a string
            // literal.
            builder.appendWhereEscapeString(host.id.toString());
            cursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.deviceColumns, null, null, null, null, null);
            // With no matching row, host keeps the fields it already had.
            if (cursor.moveToFirst()) {
               CursorMapper.readDevice(cursor, host);
            }
         } catch (Exception e) {
            // Query errors are swallowed; the check below runs on whatever fields host holds.
            e.toString();
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }
         // A printer thread starts only for a device that is idle, enabled and active.
         if (!host.connected && host.enabled && host.active) {
            PrinterDevices.startPrinterThread(host, context);
         }
      });
      worker.start();
   }

   public final void pauseScanning() {
      String address = this.host.address;
      boolean running = this.running;
      if (running) {
         Position host = this.host;
         // The mirror image of refreshDevices: it marks the host connected, sends the request with
         // the thread check set to true, waits 1 s, then starts the handshake.
         host.connected = true;
         host.saveAt(Clock.now());
         Intent intent = new Intent("org.railwaymen.galmelor.printer.ACTION_GET_DEVICES");
         Bundle extras = new Bundle();
         extras.putBoolean("org.railwaymen.galmelor.printer.ACTION_BARCODE_THREAD_CHECK", true);
         intent.putExtras(extras);
         this.context.sendBroadcast(intent);
         AppUtils.sleepQuietly(1000L);
         this.connection.startHandshake();
      }

   }

   @Override
   public final void run() {
      // Adds this thread to the registry before scanning starts.
      super.run();

      try {
         this.startScanning();
      } catch (Exception e) {
         // If startScanning fails, the thread just ends.
         e.toString();
      }

   }

   static {
      NO_FLAGS = 0;
   }
}
