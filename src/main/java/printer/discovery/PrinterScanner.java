/*
 * Finds network printers of a given model on the local IPv4 network and returns them wrapped in a
 * ScanResult2. For models other than Star, it derives an address range from the broadcast address
 * and subnet size of the device's interfaces. It then fans that range out to 256 PortScanTask jobs
 * on a shared cached thread pool and waits for all of them, merging their lists. For Star it posts
 * a message through the handler and reads the neighbor table instead, turning each entry into a
 * DeviceInfo. Exceptions are caught and end the step they occur in, so a failed lookup yields an
 * empty or partial list rather than an error.
 */
package printer.discovery;

import android.os.Handler;

import app.format.DeviceInfo;
import app.format.NetworkUtils;
import app.format.ScanResult2;
import app.model.PrinterModel;

import ui.carousel.MessageTask;

import printer.NeighborTable;
import printer.NetworkEntry;
import printer.PrinterException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PrinterScanner extends Thread {

    /**
     * A cached pool creates threads on demand, so the 256 jobs of one scan can run at the same
     * time rather than queue.
     */
    public final static ExecutorService executor =
            Executors.newCachedThreadPool();

    public static ScanResult2 scan(PrinterModel printerModel, String terminal,
                                   PrinterMonitor monitor, Handler handler,
                                   AtomicBoolean running) {
            final ScanResult2 netResult;
            if (!printerModel.equals(PrinterModel.STAR)) {
                final List<DeviceInfo> scanResult = new ArrayList<>();
                final AtomicInteger progress = new AtomicInteger(0);

                InetAddress broadcastAddress = null;
                try {
                    List<NetworkInterface> interfaces = NetworkUtils.getAllNetworkInterfaces();
                    // Stops at the first up, non-loopback interface that has an IPv4 address with
                    // a broadcast address; if none is found, broadcastAddress stays null and no
                    // port scan happens.
                    outer: for (NetworkInterface intf: interfaces) {
                            if (!intf.isLoopback() && intf.isUp()) {
                                List<InterfaceAddress> interfaceAddresses = intf.getInterfaceAddresses();
                                for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                                    if (interfaceAddress.getAddress() instanceof Inet4Address) {
                                        InetAddress address = interfaceAddress.getBroadcast();
                                        if (address != null) {
                                            try {

                                                broadcastAddress = InetAddress.getByName(address.getHostAddress());
                                                break outer;
                                            } catch (UnknownHostException e) {
                                                e.toString();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                    }

                // numeric value of the broadcast address, the end of the scanned range
                long start = -1, end;
                if (broadcastAddress != null) {

                    String hostAddress = broadcastAddress.getHostAddress();
                    if (hostAddress != null) {

                        long sum = 0; String[] segments = hostAddress.split("\\."); int i = 0;
                        for (String segment: segments) {
                            sum += Integer.parseInt(segment)*Math.pow(256, 3 - i);
                            i++;
                        }
                        end = sum;
                    } else {
                        end = -1;
                    }
                } else {
                    end = -1;
                }

                // end is -1 when no broadcast address was found, which skips the scan and leaves
                // the result empty.
                if (end  != -1) {
                        try {

                            // first non-loopback IPv4 address of this device
                            InetAddress address = null;
                            // This search is independent of the broadcast search above and may
                            // pick a different interface.
                            try {
                                List<NetworkInterface> interfaces = NetworkUtils.getAllNetworkInterfaces();
                                outer: for (NetworkInterface intf: interfaces) {
                                    Enumeration<InetAddress> inetAddresses = intf.getInetAddresses();
                                    while (inetAddresses.hasMoreElements()) {
                                        InetAddress candidate = inetAddresses.nextElement();
                                        if (!candidate.isLoopbackAddress() && candidate instanceof Inet4Address) {
                                            address = candidate;
                                            break outer;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.toString();
                            }

                            // number of addresses in the subnet of that address
                            int subnetAddressesCount = 0;
                            try {
                                Iterator<InterfaceAddress> iterator = NetworkInterface.getByInetAddress(address)
                                        .getInterfaceAddresses().iterator();
                                while (iterator.hasNext()) {
                                    InterfaceAddress interfaceAddress = iterator.next();
                                    // Takes the first address whose prefix is shorter than 32
                                    // bits; a /24 prefix gives 2^8 = 256 addresses and a /16 gives
                                    // 65536.
                                    if (interfaceAddress.getNetworkPrefixLength() < 32) {
                                        subnetAddressesCount = (int) Math.pow(2.0, 32 - interfaceAddress.getNetworkPrefixLength());
                                        break;
                                    }
                                }
                            } catch (SocketException e) {
                                e.toString();
                            }

                            // The range is capped at 1024 addresses below the broadcast number.
                            // For a /24 with end 3232236031, start is 3232235775, and the tasks
                            // try 3232235775 up to 3232236030, excluding the broadcast itself. If
                            // no prefix was found, the count stays 0, start equals end and no task
                            // tries any address.
                            final long startAddress = end - Math.min(subnetAddressesCount, 1024);
                            start = startAddress;

                            final List<Future<List<DeviceInfo>>> reports = new ArrayList<>();
                            // Offsets 0 to 255 make the tasks interleave, so each number in
                            // [start, end) is tried by exactly one task.
                            for (int i = 0; i < 256; i++) {

                                final Future<List<DeviceInfo>> report =
                                            PrinterScanner.executor.submit(new PortScanTask(start, i, end, running,
                                                printerModel, terminal, progress, handler, monitor));
                                reports.add(report);
                            }
                            // get() blocks in submission order until each task finishes, so scan
                            // returns only after the whole port scan is done.
                            for (Future<List<DeviceInfo>> report: reports) {
                                scanResult.addAll(report.get());
                            }
                        } catch (Exception e) { e.toString(); }
                }
                netResult = new ScanResult2(scanResult);
            }
            else {
                handler.post(new MessageTask(17, running, monitor));
                final ArrayList<DeviceInfo> scanResult = new ArrayList<>();
                try {
                    final ArrayList<NetworkEntry> list = NeighborTable.getEntries();
                    for (NetworkEntry entry: list) {
                        String address = entry.address;
                        // Entries may carry a "TCP:" prefix, which is removed so only the address
                        // remains; the port of these entries is recorded as 0.
                        if (address.contains("TCP:")) {
                            address = address.replace("TCP:", "");
                        }
                        String name = entry.name;
                        final DeviceInfo deviceInfo =
                                new DeviceInfo(name, address, terminal, 0);
                        scanResult.add(deviceInfo);
                    }
                }
                catch (PrinterException e) {
                    e.toString();
                }
                netResult =
                        new ScanResult2(scanResult);
            }
            return netResult;
        }
    }
