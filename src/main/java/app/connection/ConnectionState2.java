package app.connection;

import app.model.Position;
import app.printer.PrinterConnection;
import app.printer.ReadThread;

import java.util.ArrayList;

import printer.scale.ScaleConfig;

/**
 * An open link to one scale device: the device, the scales polled over it, the reader thread and
 * the last weight read.
 */
public abstract class ConnectionState2 {
    public final Position position;
    public final ArrayList scales = new ArrayList();
    public final PrinterConnection handler;
    public ReadThread readThread;
    public double weight;

    public ConnectionState2(Position position, ScaleConfig scaleConfig, PrinterConnection handler) {
        this.position = position;
        this.handler = handler;
        scales.add(scaleConfig);
    }
}
