package printer;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * A port to a printer, opened by its port name ("BT:…" Bluetooth, "USB…" USB), that reads the
 * printer's status. getEntries lists the hosts of the local network from the system's neighbour
 * (ARP) table.
 */
public abstract class NeighborTable {

    public abstract PrinterStatus readStatus() throws PrinterException;

    public final synchronized PrinterStatus getStatus() throws PrinterException {
        return readStatus();
    }

    /** Options after a ';' in the port name go to the port's settings. */
    public static NeighborTable connect(Context context, String portName) throws PrinterException {
        int options = portName.indexOf(';');
        String port = options < 0 ? portName : portName.substring(0, options);
        if (port.toUpperCase().startsWith("BT:")) {
            BluetoothPrinter printer = new BluetoothPrinter();
            printer.deviceId = port;
            printer.connectionString = portName;
            printer.connect();
            return printer;
        }
        if (port.toUpperCase().startsWith("USB")) {
            return new StarUsbPrinter(context, port, portName);
        }
        throw new PrinterException("Unsupported port " + port, 0);
    }

    public static ArrayList<NetworkEntry> getEntries() throws PrinterException {
        ArrayList<NetworkEntry> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // IP address, HW type, flags, HW address, mask, device; flags 0x0 is incomplete
                String[] columns = line.trim().split("\\s+");
                if (columns.length < 4 || "0x0".equals(columns[2])) {
                    continue;
                }
                String hostName = InetAddress.getByName(columns[0]).getCanonicalHostName();
                entries.add(new NetworkEntry("TCP:" + columns[0], hostName, columns[3]));
            }
        } catch (IOException e) {
            throw new PrinterException("Cannot read the neighbor table: " + e.getMessage(), 0);
        }
        return entries;
    }
}
