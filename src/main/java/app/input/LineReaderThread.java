/*
 * Reads bytes from a Bluetooth connection on its own thread, builds them into lines and broadcasts
 * each line as a barcode number, with a short vibration. run calls readLines over and over until
 * stopped is set, then asks for the device list. readLines returns when the connection or its
 * input stream is missing, or when read reports end of stream. cancel closes the connection and
 * marks the thread stopped.
 */
package app.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import app.bluetooth2.BluetoothConnection;
import app.format.AppUtils;
import app.format.PrinterDevices;

import com.galmelor.poslib.PosApplication;

import mapping.DeviceTypeMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LineReaderThread extends Thread {
    public BluetoothConnection connection;
    public PosApplication context;
    public boolean stopped = false;
    /**
     * When true, a carriage return ends a line; otherwise carriage returns are dropped and only a
     * line feed ends a line.
     */
    public boolean crLineEnding = false;

    public LineReaderThread(final BluetoothConnection connection, final PosApplication context) {
        this.connection = connection;
        this.context = context;
    }

    /**
     * A null number or a missing context sends nothing. Otherwise the device vibrates for 500 ms
     * and a "process_number" broadcast carries the number with the source "barcode".
     */
    public final void broadcastNumber(final String number) {
        if (number == null || context == null) {
            return;
        }

        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            vibrator.vibrate(500);
        }

        final Intent intent = new Intent("process_number");
        final Bundle data = new Bundle(2);
        data.putString("bundle_number", number);
        data.putString("bundle_number_source", "barcode");
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }


    public final void readLines() throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        while (true) {
            // temp holds the decoded characters of the current line; buffer collects the raw
            // bytes, CR included, and is cleared at each line end.
            String temp = "";
            while (true) {
                if(connection != null) {
                    connection.openStreams();
                    if(connection.inputStream != null) {
                        // The read blocks, so a call on the main thread is refused with a
                        // RuntimeException. run's catch handles only IOException and does not
                        // catch it.
                        if (Looper.getMainLooper().equals(Looper.myLooper())) {
                            throw new RuntimeException("This command should not execute on UI thread!");
                        }
                        connection.openStreams();
                        int candidate = connection.inputStream.read();
                        if (candidate > -1) {
                            buffer.write(candidate);
                            // Trace with bytes '1','2','3',CR,LF: when crLineEnding is false, CR
                            // is skipped and LF broadcasts "123". When it is true, CR broadcasts
                            // "123", and the LF that follows then broadcasts an empty string.
                            if (candidate == 13) {
                                if (crLineEnding) {
                                    broadcastNumber(temp);
                                    buffer.reset();
                                    break;
                                }
                                continue;
                            }
                            if (candidate == 10) {
                                broadcastNumber(temp);
                                buffer.reset();
                                break;
                            }
                            // Each byte other than CR or LF is decoded on its own as UTF-8 and
                            // appended to temp.
                            temp = DeviceTypeMapper.newBuilder(temp)
                                    .append(new String(new byte[]{(byte) candidate}, "UTF-8"))
                                    .toString();
                            continue;
                        }
                    }
                }
                // This point is reached only when the connection or the stream is null, or when
                // read returns -1.
                buffer.toString();
                return;
            }
        }
    }

    /**
     * The connection is closed before the flag is set; run's loop ends at its next check of
     * stopped.
     */
    public void cancel() {
        connection.close();
        stopped = true;
    }

    @Override
    public void run() {
        AppUtils.nameCurrentThread(this);
        do {
            try {
                readLines();
            } catch (IOException e) {
                // The first IOException marks the thread stopped. A later exception, after cancel,
                // is ignored.
                if (!stopped) {
                    e.toString();
                    stopped = true;
                }
            }
        } while (!stopped);

        PrinterDevices.requestDeviceList(context);
    }
}
