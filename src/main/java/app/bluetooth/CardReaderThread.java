/*
 * Reads card numbers from a serial Bluetooth reader by exchanging frames that are compared as hex
 * text. run opens the streams, sends initCommand and reads one byte at a time, appending its hex
 * to received until parseFrame accepts a frame. While running, it then repeats: clear received,
 * send pollCommand, and read until a frame matches. parseFrame extracts the number and passes it
 * to broadcastCardNumber, which vibrates and broadcasts it. serial, initCommand, pollCommand and
 * context must be set before start, and serial is closed when run ends.
 */
package app.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import app.bluetooth2.BluetoothConnection;

import com.galmelor.poslib.PosApplication;

import app.model.Position;

import app.printing.status.HexUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public final class CardReaderThread extends ScannerThread {
   public BufferedOutputStream output;
   public BufferedInputStream input;
   public String received;
   public byte[] pollCommand;
   public byte[] initCommand;
   public BluetoothConnection serial;
   public PosApplication context;

   public CardReaderThread(Position host) {
      super(host);
   }

   public final void broadcastCardNumber(String number) {
      if (number != null) {
         ((Vibrator)this.context.getSystemService("vibrator")).vibrate(500L);
         Intent intent = new Intent("process_number");
         Bundle extras = new Bundle(2);
         extras.putString("bundle_number", number);
         extras.putString("bundle_number_source", "card_reader");
         intent.putExtras(extras);
         PosApplication context = this.context;
         context.sendBroadcast(intent);
      }
   }

   /**
    * Headers 55FFFFFF or 55088000 need a length of 26 or 20 ending in AA. For example, "55FFFFFF"
    * + "12345678" + "90AA" is 20 long and yields "12345678". Any other frame starting 55 and
    * ending AA counts as matched without a broadcast, so reading stops. A frame that is still too
    * short returns false, so more bytes are read.
    */
   public final boolean parseFrame() {
      boolean matched = true;
      if (!this.received.startsWith("55FFFFFF") && !this.received.startsWith("55088000")) {
         if (!this.received.startsWith("55") || !this.received.endsWith("AA")) {
            matched = false;
         }
      } else if (this.received.length() == 26 && this.received.endsWith("AA")) {
         // card number follows the 8-character header
         this.broadcastCardNumber(this.received.substring(8, 22));
      } else if (this.received.length() == 20 && this.received.endsWith("AA")) {
         this.broadcastCardNumber(this.received.substring(8, 16));
      } else {
         matched = false;
      }

      if (matched) {
         try {
            // Pauses 100 ms after each matched frame, before the next poll.
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            e.toString();
         }
      }

      return matched;
   }

   @Override
   public final void run() {
      try {
         BluetoothConnection connection = this.serial;
         connection.openStreams();
         this.output = new BufferedOutputStream(connection.outputStream);
         this.output.write(this.initCommand);
         this.output.flush();
         // With a one-byte buffer, parseFrame is checked after every byte.
         byte[] buffer = new byte[1];
         connection = this.serial;
         connection.openStreams();
         this.input = new BufferedInputStream(connection.inputStream);

         // read returns -1 at end of stream, which ends the loop.
         while(this.input.read(buffer) > 0) {
            this.received += HexUtil.toHex(buffer, false);
            if (this.parseFrame()) {
               break;
            }
         }

         while(this.running) {
            // Each poll's reply is parsed on its own, with no leftover from the previous frame.
            this.received = "";
            this.output.write(this.pollCommand);
            this.output.flush();

            while(this.input.read(buffer) > 0) {
               this.received += HexUtil.toHex(buffer, false);
               if (this.parseFrame()) {
                  break;
               }
            }
         }
      } catch (IOException e) {
         e.toString();
      } catch (Exception e) {
         e.toString();
      }

      // Runs after both a normal end and a caught exception.
      BluetoothConnection connection = this.serial;
      if (connection != null) {
         connection.close();
      }

   }
}
