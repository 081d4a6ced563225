/*
 * Common base for the Bluetooth and USB scale links. It holds the position being served, the app
 * context, the driver factory and the current session state, plus a static address-keyed map of
 * open sessions that all instances share. Subclasses implement connecting, disconnecting, starting
 * and stopping the read thread, and the write/read pair that ReadThread calls for each scale
 * config. Weights go back to the app through broadcastWeight.
 */
package app.printer;

import android.content.Intent;

import app.connection.ConnectionState2;
import app.database.AppConstants;
import app.device.DeviceDriverFactory;
import app.model.Position;

import com.galmelor.poslib.PosApplication;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import printer.scale.ScaleConfig;

public abstract class PrinterConnection implements AppConstants {
    /**
     * Keyed by position address; because it is static, a session opened by one handler is visible
     * to every other handler for the same address.
     */
    public static final ConcurrentHashMap activeConnections = new ConcurrentHashMap();
    public final PosApplication app;
    public ConnectionState2 currentConnection;
    public final DeviceDriverFactory handlerFactory;
    public final Position printer;

    public PrinterConnection(Position position, PosApplication posApplication, DeviceDriverFactory deviceDriverFactory) {
        // Factory and app are required and fail fast with IllegalArgumentException.
        if (deviceDriverFactory == null) {
            throw new IllegalArgumentException("Factory can not be null");
        }
        if (posApplication == null) {
            throw new IllegalArgumentException("App can not be null");
        }
        this.printer = position;
        this.app = posApplication;
        this.handlerFactory = deviceDriverFactory;
    }

    public abstract void disconnect();

    public abstract boolean connect();

    public abstract double readResponse(ConnectionState2 connectionState, ScaleConfig scaleConfig) throws IOException;

    public abstract boolean startReading();

    public abstract void stopReading();

    public abstract void writeJob(ConnectionState2 connectionState, ScaleConfig scaleConfig) throws IOException;

    public final void broadcastWeight(double d) {
        // ReadThread reports each reading through here, and UsbConnection.disconnect sends 0
        // whenever a USB link is dropped.
        Intent intent = new Intent("action_weight");
        intent.putExtra("bundle_weight", d);
        this.app.sendBroadcast(intent);
    }
}
