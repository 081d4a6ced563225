/*
 * Abstract printer driver that passes a null job, printer and service to its parent and holds one
 * static, initially empty connection map.
 */
package app.printer.jobs;

import com.galmelor.poslib.printer.PrinterDriver;

import java.util.HashMap;
import java.util.UUID;

public abstract class BluetoothConnectionBase extends PrinterDriver {
    protected BluetoothConnectionBase() {
        super(null, null, null, false);
    }

    public static final HashMap connections;
    static {
        // Serial Port Profile UUID, parsed but not kept
        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        connections = new HashMap();
    }
}
