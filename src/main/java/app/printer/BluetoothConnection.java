/*
 * Drives a scale over a Bluetooth serial link. connect reuses the session cached under the
 * position's address in the shared activeConnections map, or else opens a new port through
 * BluetoothHelper, keeping the position's connected flag in step. startReading connects and starts
 * a ReadThread, which repeatedly calls writeJob to send a scale's command bytes and readResponse
 * to collect the reply and parse it into a weight. disconnect stops that thread, closes the port
 * and drops the cached session, so the next connect builds a new one. disconnect, readResponse and
 * writeJob act only on BluetoothSession states; readResponse returns -1 for any other state.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.bluetooth2.BluetoothHelper;
import app.connection.ConnectionState2;
import app.device.DeviceDriverFactory;
import app.format.AppUtils;
import app.format.DatabaseQueries;
import app.format.PrinterDevices;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import printer.scale.ScaleConfig;

public final class BluetoothConnection extends PrinterConnection {
    public BluetoothConnection(Position position, PosApplication posApplication, DeviceDriverFactory deviceDriverFactory) {
        super(position, posApplication, deviceDriverFactory);
    }

    @Override
    public final void disconnect() {
        // Only a BluetoothSession is torn down; a null or other state is left alone, which lets
        // connect call this before any session exists.
        ConnectionState2 connectionState = this.currentConnection;
        if (connectionState instanceof BluetoothSession) {
            ReadThread readThread = connectionState.readThread;
            if (readThread != null) {
                // Clearing running lets the read loop stop at its next check of the flag, after
                // the current pass over the scale configs; the thread is not interrupted.
                readThread.running = false;
                this.currentConnection.readThread = null;
            }
            // The session's port is closed first; if the same port is also held in
            // BluetoothHelper.activeConnections, it is closed through that list entry and removed
            // from the list.
            app.bluetooth2.BluetoothConnection bluetoothPort = ((BluetoothSession) this.currentConnection).serialPort;
            if (bluetoothPort != null) {
                bluetoothPort.close();
                app.bluetooth2.BluetoothConnection sessionPort = ((BluetoothSession) this.currentConnection).serialPort;
                if (sessionPort != null) {
                    ArrayList arrayList = BluetoothHelper.activeConnections;
                    if (arrayList.contains(sessionPort)) {
                        ((app.bluetooth2.BluetoothConnection) arrayList.get(arrayList.indexOf(sessionPort))).close();
                        arrayList.remove(sessionPort);
                    }
                } else {
                    BluetoothAdapter bluetoothAdapter = BluetoothHelper.adapter;
                }
            }
            Position position = this.printer;
            // Removing the cached entry by address makes the next connect open a new port instead
            // of reusing this closed one.
            PrinterConnection.activeConnections.remove(position.address);
            AppUtils.joinThread(this.currentConnection.readThread);
        }
    }

    @Override
    public final boolean connect() {
        Position position = this.printer;
        ConcurrentHashMap concurrentHashMap = PrinterConnection.activeConnections;
        ConnectionState2 cached = (ConnectionState2) concurrentHashMap.get(position.address);
        this.currentConnection = cached;
        // a cached session is reused only while its device is still marked as connected
        if (cached == null || !(cached instanceof BluetoothSession) || !((BluetoothSession) cached).position.connected) {
            // currentConnection was just set to the cached entry, so this tears down that stale
            // session (when it is a BluetoothSession) and uncaches it before a new port is opened.
            disconnect();
            String str = position.address;
            PosApplication posApplication = this.app;
            BluetoothDevice device = BluetoothHelper.getDevice(str);
            // When no device is found for the address, the position is flipped to disconnected,
            // its devices row is refreshed if one exists, and connect fails.
            if (device == null) {
                if (position.connected) {
                    position.connected = false;
                    if (DatabaseQueries.existsInTable("devices", position)) {
                        PrinterDevices.refreshDevice(posApplication, position);
                    }
                }
                return false;
            }
            app.bluetooth2.BluetoothConnection bluetoothPort = BluetoothHelper.open(device, posApplication);
            // A port that cannot be opened is handled the same way as a missing device.
            if (bluetoothPort == null) {
                if (position.connected) {
                    position.connected = false;
                    if (DatabaseQueries.existsInTable("devices", position)) {
                        PrinterDevices.refreshDevice(posApplication, position);
                    }
                }
                return false;
            }
            // The flag is written and the row refreshed only when the value changes, so repeated
            // successful connects leave the stored row alone.
            if (!position.connected) {
                position.connected = true;
                if (DatabaseQueries.existsInTable("devices", position)) {
                    PrinterDevices.refreshDevice(posApplication, position);
                }
            }
            // The new session carries the driver config from the factory and this handler; because
            // the map is static, later connect calls on any handler for the same address reuse it.
            BluetoothSession bluetoothSession = new BluetoothSession(position, this.handlerFactory.getDriver(), bluetoothPort, this);
            this.currentConnection = bluetoothSession;
            concurrentHashMap.put(position.address, bluetoothSession);
        }
        return true;
    }

    @Override
    public final double readResponse(ConnectionState2 connectionState2, ScaleConfig scaleConfig) throws IOException {
        if (connectionState2 instanceof BluetoothSession) {
            // Collects bytes until a terminator arrives, or until the two-second window has passed
            // with nothing left buffered, then parses the collected text with the scale config.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            BluetoothSession bluetoothSession = (BluetoothSession) connectionState2;
            app.bluetooth2.BluetoothConnection bluetoothPort = bluetoothSession.serialPort;
            bluetoothPort.openStreams();
            InputStream inputStream = bluetoothPort.inputStream;
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // The deadline is two seconds from now, but the loop also keeps going past it while
            // bytes are still buffered, so a reply that is still arriving is not cut short.
            long currentTimeMillis = System.currentTimeMillis() + 2000L;
            while (System.currentTimeMillis() < currentTimeMillis || bufferedInputStream.available() > 0) {
                // With nothing buffered, the loop keeps rechecking until data arrives or the
                // deadline passes.
                if (bufferedInputStream.available() <= 0) {
                    continue;
                }
                // Every byte read, including an ACK or the terminator itself, is kept in the text
                // handed to parseWeight.
                int b = bufferedInputStream.read();
                byteArrayOutputStream.write(b);
                // ACK from the scale is answered with DC1
                if (b == 6) {
                    app.bluetooth2.BluetoothConnection writePort = bluetoothSession.serialPort;
                    writePort.openStreams();
                    OutputStream outputStream = writePort.outputStream;
                    if (outputStream != null) {
                        outputStream.write(new byte[]{17});
                        outputStream.flush();
                    }
                }
                // NAK, EOT, ETX, SI or line feed end the response
                if (b == 21 || b == 4 || b == 3 || b == 15 || b == 10) {
                    break;
                }
            }
            // A scale that sends nothing raises IOException; ReadThread catches it, marks the
            // device disconnected and reconnects.
            if (byteArrayOutputStream.size() == 0) {
                throw new IOException("No bytes available");
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // The bytes are decoded with the platform default charset.
            return scaleConfig.parseWeight(new String(bytes));
        }
        // A return of -1 tells ReadThread there is no reading to report.
        return -1.0d;
    }

    @Override
    public final boolean startReading() {
        // A new ReadThread is started only when none is attached or the attached one has stopped,
        // so repeated calls do not add a second reader for the session.
        if (connect()) {
            ReadThread readThread = this.currentConnection.readThread;
            if (readThread == null || !readThread.running) {
                ReadThread newThread = new ReadThread(this.currentConnection, this.app, this);
                this.currentConnection.readThread = newThread;
                newThread.start();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void stopReading() {
        // This only signals and detaches the thread; the port stays open and the session stays
        // cached, so a later startReading reuses it through connect.
        ConnectionState2 connectionState = this.currentConnection;
        if (connectionState != null) {
            ReadThread readThread = connectionState.readThread;
            if (readThread != null) {
                readThread.running = false;
                this.currentConnection.readThread = null;
            }
        }
    }

    @Override
    public final void writeJob(ConnectionState2 connectionState2, ScaleConfig scaleConfig) throws IOException {
        if (connectionState2 instanceof BluetoothSession) {
            // If openStreams leaves outputStream null, nothing is sent and no error is raised; the
            // following readResponse then waits out its window.
            app.bluetooth2.BluetoothConnection bluetoothPort = ((BluetoothSession) connectionState2).serialPort;
            bluetoothPort.openStreams();
            OutputStream outputStream = bluetoothPort.outputStream;
            if (outputStream != null) {
                outputStream.write(scaleConfig.getCommandBytes());
            }
        }
    }
}
