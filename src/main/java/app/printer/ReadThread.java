/*
 * Polls a scale on its own thread. For each scale config on its connection, it asks the handler to
 * write a request and read the answer, stores and broadcasts the result, then pauses 100 ms before
 * the next config. The loop repeats until another thread clears running. Any exception marks the
 * position disconnected, tears the link down and calls startReading, which starts a fresh
 * ReadThread if the reconnect succeeds; otherwise polling stops.
 */
package app.printer;

import app.connection.ConnectionState2;
import app.format.DatabaseQueries;
import app.format.PrinterDevices;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

import java.util.List;

import printer.scale.ScaleConfig;

public final class ReadThread extends Thread {
    public final ConnectionState2 connection;
    public final PosApplication app;
    public final PrinterConnection handler;
    /**
     * volatile so that a stop request from stopReading or disconnect on another thread is seen by
     * this loop.
     */
    public volatile boolean running;

    public ReadThread(ConnectionState2 connectionState2, PosApplication posApplication, PrinterConnection printerConnection) {
        this.connection = connectionState2;
        this.app = posApplication;
        this.handler = printerConnection;
    }

    @Override
    public final void run() {
        this.running = true;
        try {
            while (this.running) {
                for (ScaleConfig scaleConfig : (List<ScaleConfig>) this.connection.scales) {
                    this.handler.writeJob(this.connection, scaleConfig);
                    double readResponse = this.handler.readResponse(this.connection, scaleConfig);
                    // A value of -1 means no reading. Any other negative value reports 0 once: a
                    // stored weight of 1.25 followed by -2 stores and broadcasts 0, and a second
                    // -2 then does nothing.
                    if (readResponse != -1.0d) {
                        PrinterConnection printerConnection = this.handler;
                        ConnectionState2 connectionState = this.connection;
                        // Non-negative readings are stored and broadcast every time, even when
                        // unchanged.
                        if (readResponse >= 0.0d) {
                            connectionState.weight = readResponse;
                            printerConnection.broadcastWeight(readResponse);
                        } else if (connectionState.weight != 0.0d && readResponse < 0.0d && readResponse != -1.0d) {
                            connectionState.weight = 0.0d;
                            printerConnection.broadcastWeight(0.0d);
                        }
                    }
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            Position position = this.connection.position;
            if (position.connected) {
                position.connected = false;
                if (DatabaseQueries.existsInTable("devices", position)) {
                    PrinterDevices.refreshDevice(this.app, this.connection.position);
                }
            }
            e.toString();
            // Recovery runs on this same thread: disconnect detaches it and clears its flag, then
            // startReading reconnects and starts a new ReadThread, after which this one ends.
            this.handler.disconnect();
            this.handler.startReading();
        }
    }
}
