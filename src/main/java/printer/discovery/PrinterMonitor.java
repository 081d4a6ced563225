/*
 * Runs one monitoring pass over the enabled, monitored network printers of the logged-in
 * application, and does nothing when the network is down or nobody is logged in. Matching printers
 * are grouped by model. Star printers are handed to a NetworkScanTask on a new thread. Every other
 * model gets a blocking port scan through PrinterScanner, followed by a verify request for each
 * address found. The running flag is set true at the start of a pass and shared with the scan
 * tasks, which stop as soon as it turns false; the handler bound to the main looper carries their
 * progress posts.
 */
package printer.discovery;

import android.os.Handler;
import android.os.Looper;

import app.format.AppUtils;
import app.format.DeviceInfo;
import app.format.NetworkUtils;
import app.format.ScanResult2;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class PrinterMonitor implements Runnable {

    private static final Pattern pattern =
            Pattern.compile("(\\d+\\D\\d+)(\\D\\d+\\D\\d+)");
    public final static ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);
    public final Handler handler;
    public final PosApplication app;
    public final AtomicBoolean running = new AtomicBoolean();


    public PrinterMonitor(PosApplication app) {
        this.app = app;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void run() {

        AppUtils.nameCurrentThread(this);
        final PosApplication 	app = this.app;
        if (NetworkUtils.isNetworkConnected(app)) {
            if (app.isLoggedIn()) {
                running.set(true);
                final List<Receipt2> receipts = app.getPrinters();
                // monitored network printers grouped by model
                final Map<PrinterModel, List<Receipt2>> printers = new HashMap<>();
                for (Receipt2 receipt: receipts) {
                    if (receipt.kind == 2
                                && receipt.isEnabled() && receipt.monitored
                                && receipt.usesNetworkPrinter()) {
                        // A missing group is created here and stored by the put below; putting an
                        // existing list back again changes nothing.
                        List<Receipt2> group = printers.get(receipt.printerModel);
                        if (group == null) {
                            group = new ArrayList<>();
                        }
                        group.add(receipt);
                        printers.put(receipt.printerModel, group);
                    }
                }
                // HashMap order is unspecified, so the order in which models are scanned is not
                // fixed.
                for (PrinterModel printerModel: printers.keySet()) {
                    if (printerModel == PrinterModel.STAR) {
                        final ExecutorService service = PrinterScanner.executor;
                        NetworkScanTask task = new NetworkScanTask(app, true);
                        // The Star lookup runs on its own thread, so this pass does not wait for
                        // it.
                        Thread thread = new Thread(task);
                        thread.start();
                    }
                    else {
                        Objects.toString(printerModel);
                        final String terminal = app.getTerminalShortId();
                        String ip = null;
                        final ScanResult2 scanResult = PrinterScanner.scan(printerModel, terminal,
                                this, handler, running);
                        // Login is checked again because the scan may take long and the session
                        // can end meanwhile; if it has, no verify requests are sent.
                        if (app.isLoggedIn()) {
                            for (DeviceInfo deviceInfo: (List<DeviceInfo>) scanResult.devices) {
                                if ((ip = deviceInfo.ip) != null) {
                                    PrinterUtils.sendVerifyPrinters(app, ip, printerModel, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
