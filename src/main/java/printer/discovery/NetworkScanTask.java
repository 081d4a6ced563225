/*
 * Reads the entries of the neighbor table and, for each one, asks PrinterUtils to query a Star
 * printer at that address, passing the entry's host name and the refresh flag as the update
 * argument. Any exception ends the loop quietly.
 */
package printer.discovery;

import app.model.PrinterModel;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;

import printer.NeighborTable;
import printer.NetworkEntry;

import java.util.ArrayList;

public final class NetworkScanTask implements Runnable {

    public final PosApplication app;
    public final boolean refresh;

    public NetworkScanTask(PosApplication app, boolean refresh) {
        this.app = app; this.refresh = refresh;
    }

    @Override
    public final void run() {
        try {
            final ArrayList<NetworkEntry> list = NeighborTable.getEntries();
            for (NetworkEntry entry: list) {
                String address = entry.address;
                // Neighbor entries may carry a "TCP:" prefix; it is removed so only the bare
                // address is sent.
                if (address.contains("TCP:")) { address = address.replace("TCP:", ""); }
                PrinterUtils.sendQueryFoundPrinters(app, address, PrinterModel.STAR, entry.hostName, /*update*/ refresh);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
