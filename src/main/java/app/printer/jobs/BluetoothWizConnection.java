/*
 * Drives a printer over Bluetooth and keeps one open connection per printer in a static cache, so
 * later jobs to the same printer can reuse it. open either adopts a cached socket and its
 * ResponseReader after a liveness check, or looks the device up, opens a new socket, starts a
 * reader on it and caches the pair. send writes command bytes to the socket, and readBytes drains
 * what the reader has buffered. disconnect stops the reader, closes the socket and drops the cache
 * entry.
 */
package app.printer.jobs;

import android.bluetooth.BluetoothDevice;

import app.bluetooth2.BluetoothConnection;
import app.bluetooth2.BluetoothHelper;
import app.format.AppUtils;
import app.printer.job.OrderReceipt;
import app.model.Order;
import app.model.Receipt2;
import app.model.PrinterModel;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.PrinterDriver;
import com.galmelor.poslib.printer.ResponseReader;
import com.galmelor.poslib.printer.SocketHolder;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class BluetoothWizConnection extends PrinterDriver {
    public ResponseReader reader;
    public BluetoothConnection btSocket;

    /**
     * Maps a printer to the SocketHolder for its open socket and reader; every instance shares it,
     * open fills it, and disconnect clears one printer's entry.
     */
    public static final HashMap connectionCache = new HashMap();

    public BluetoothWizConnection(PrintJob transaction, Receipt2 printer, PosApplication service, boolean disconnectWhenDone) {
        super(transaction, printer, service, disconnectWhenDone);
    }

    @Override
    public void open() throws IOException {
        boolean reuse;
        Receipt2 destination;

        // Reuse starts out allowed and each failed check below clears it; the flag matters only
        // when a cached holder exists.
        reuse = true;
        BluetoothHelper.init();
        destination = this.printer;
        SocketHolder holder = (SocketHolder) connectionCache.get(destination);

        if (holder != null) {
            Object cachedSocket = holder.socket;
            // A cached entry is a candidate only when it holds a socket and, for a Bluetooth
            // wrapper, that wrapper still has its inner socket.
            if (cachedSocket != null
                    && (!(cachedSocket instanceof BluetoothConnection)
                    || ((BluetoothConnection) cachedSocket).socket != null)) {
                ResponseReader cachedReader = holder.reader;
                // A missing or stopped reader rules the entry out, since readBytes drains the
                // adopted reader.
                if (cachedReader != null && !cachedReader.stopped) {
                    // For ESCPOS printers the socket's own connected flag decides reuse; other
                    // models get a one-byte zero write as a probe, and any exception from it marks
                    // the connection dead.
                    if (holder.printer.printerModel == PrinterModel.ESCPOS) {
                        Object socketObj = holder.socket;
                        reuse = socketObj instanceof BluetoothConnection
                                ? ((BluetoothConnection) socketObj).socket.isConnected()
                                : ((Socket) socketObj).isConnected();
                    } else {
                        try {
                            Object socketObj = holder.socket;
                            if (socketObj instanceof BluetoothConnection) {
                                BluetoothConnection btSock = (BluetoothConnection) socketObj;
                                btSock.openStreams();
                                btSock.outputStream.write(new byte[]{0});
                            } else if (socketObj instanceof Socket) {
                                Socket tcpSock = (Socket) socketObj;
                                tcpSock.getOutputStream().write(new byte[]{0});
                            }
                        } catch (Exception e) {
                            reuse = false;
                        }
                    }
                } else {
                    reuse = false;
                }
            } else {
                reuse = false;
            }

            // A usable entry skips device lookup entirely. Otherwise the code falls through and
            // opens a fresh connection, whose holder replaces the stale entry at the end.
            if (reuse) {
                this.btSocket = (BluetoothConnection) holder.socket;
                this.reader = holder.reader;
                return;
            }
        }

        // The printer's host field is the key for the Bluetooth device lookup.
        BluetoothDevice device = BluetoothHelper.getDevice(destination.host);
        if (device == null) {
            throw new IOException("BTWiz device lookup failed");
        }

        btSocket = BluetoothHelper.open(device, this.service);
        if (btSocket == null) {
            throw new IOException("BTWiz socket connect failed");
        }

        // The new reader gets an empty buffer, reads from the new socket and has stopped set to
        // false, so the reuse check in a later open accepts it.
        ResponseReader newReader = new ResponseReader();
        newReader.buffer = new ByteArrayOutputStream();
        newReader.stopped = false;
        newReader.source = btSocket;
        newReader.sourceType = 2;
        this.reader = newReader;
        newReader.start();

        connectionCache.put(destination, new SocketHolder(btSocket, printer, reader));
    }

    @Override
    public byte[] readBytes() {
        return reader.drainBuffer();
    }

    @Override
    public void disconnect(boolean disconnectWhenDone) {
        // Teardown order is: flag the reader to stop, close the socket, wait for the reader
        // thread, then drop the cache entry and pause one second. The disconnectWhenDone argument
        // is not consulted.
        ResponseReader responseReader = reader;
        if (responseReader != null) {
            responseReader.stopped = true;
        }
        BluetoothConnection connection = btSocket;
        ExecutorService exec = AppUtils.executor;
        if (connection != null) {
            connection.close();
        }
        AppUtils.joinThread(reader);
        connectionCache.remove(printer);
        AppUtils.sleepQuietly(1000L);
    }

    @Override
    public void send(PrintCommand command) throws IOException {
        byte[] data = command.getBytes();
        // Empty commands write nothing and skip the wait below.
        if (data.length > 0) {
            BluetoothConnection connection = btSocket;
            connection.openStreams();
            connection.outputStream.write(data);
            if (command instanceof OrderReceipt) {
                try {
                    Order order = command.getOrder();
                    // wait longer for orders with more items
                    if (order != null) {
                        int itemCount = order.items.size();
                        if (itemCount > 0) {
                            // The delay is the natural log of the item count times 3000 ms,
                            // truncated. One item gives ln 1 = 0, so no wait; 10 items give about
                            // 6907 ms and 100 items about 13815 ms. An interrupt ends the wait and
                            // is swallowed.
                            Thread.sleep((long) (Math.log(itemCount) * 3000.0));
                        }
                    }
                } catch (InterruptedException e) {
                    e.toString();
                }
            }
        }
    }
}
