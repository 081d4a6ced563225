/*
 * Manages a Bluetooth RFCOMM link to a bonded printer and polls it for status. connect opens the
 * socket and streams on first use. It takes options from the text after the first ';' in
 * connectionString and matches deviceId, from its fourth character on, against bonded devices by
 * name and then by address. When retryEnabled is set, it keeps retrying until a time limit passes.
 * readStatus, readBytes and writeCommand each call connect first, so socket, outputStream and
 * inputStream are shared state that connect fills and clears. readStatus sends queries through
 * writeCommand and gathers replies through readBytes and readResponse into PrinterStatus objects.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BluetoothPrinter extends NeighborTable {

    public static final int NONE = 0;

    /**
     * Device key whose first three characters are skipped; the rest is compared to bonded device
     * names and, if it is a valid Bluetooth address, to device addresses. A value exactly three
     * characters long makes connect call findBondedPrinter to fill it in first.
     */
    public String deviceId;
    /**
     * Non-null once a connection has been made; connect returns at once while it is set, and its
     * failure paths reset it to null so the next call builds a new link.
     */
    public BluetoothSocket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    /**
     * Chooses between the single-attempt path in connect and its timed retry loop.
     */
    public boolean retryEnabled;
    /**
     * Set by connect to "ESCPOS" or "StarLine" when connectionString holds a ';'; readStatus sends
     * no query and returns null when it matches neither.
     */
    public String model;
    /**
     * Read on each connect call made while no socket is open; text after the first ';' holds the
     * transport options.
     */
    public String connectionString;

    /**
     * When set, writeCommand flushes the output stream after every write.
     */
    public boolean autoFlush;
    /**
     * Chooses createRfcommSocketToServiceRecord; otherwise the insecure variant is fetched by
     * reflection.
     */
    public boolean secure;

    /**
     * Replaces the 10-second retry limit of connect only when above 1000, e.g. 500 leaves the
     * limit at 10000 ms while 3000 sets it to 3000 ms.
     */
    public int timeoutMs;

    static {
        new Vector<>();
    }

    /**
     * Finds the first match of the pattern in input, then the first run of digits inside that
     * match, and parses it as an int; a digit run beyond int range makes parseInt throw
     * NumberFormatException.
     */
    public static void parseNumber(String input) {
        String r =
                ""
                        + ""
                        + "";
        Pattern p = Pattern.compile(r);
        Matcher m = p.matcher(input);
        if (m.find()) {
            input = m.group();
            // Second pass keeps only the leading digit run, e.g. matched text "ab12cd34" yields 12
            // because find stops at the first run.
            r = "[0-9]+";
            p = Pattern.compile(r);
            m = p.matcher(input);
            if (m.find()) {
                Integer.parseInt(m.group());
            }
        }
    }

    /**
     * Connects if needed, queries the printer according to model and returns the decoded status.
     * Interrupts and printer errors are both rethrown as a PrinterException with a fixed message,
     * so the cause's message is not passed on.
     */
    @Override
    public final PrinterStatus readStatus() throws PrinterException {
        PrinterStatus status;
        try {

            connect();
            status = null;
            // StarLine: one query, a 100 ms wait, then a raw read into the status buffer;
            // decodeFlagsC runs only when at least 7 bytes arrived.
            if ("StarLine" == model) {
                byte[] arrayOfByte = {};
                writeCommand(9, arrayOfByte);
                status = new PrinterStatus();
                Thread.sleep(100);
                status.length = readBytes(status.buffer.length, status.buffer);
                if (status.length >= 7) StatusDecoder.decodeFlagsC(status);
            } else if ("ESCPOS" == model) {
                // ESC/POS: three queries, each read through readResponse and decoded by name. Each
                // readResponse returns a fresh PrinterStatus, so the flags from the first two
                // replies are carried forward in locals.
                byte[] arrayOfByte1 = {};
                writeCommand(9, arrayOfByte1);
                status = readResponse();
                boolean paperEmpty = false;
                boolean coverOpen = false;
                if (status.length >= 1) {
                    StatusDecoder.decodeNamedStatus(status, "CoverOpen");
                    coverOpen = status.coverOpen;
                }
                // Pause between queries; an interrupt here is ignored and the sequence goes on.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {

                }
                byte[] arrayOfByte2 = {};
                writeCommand(9, arrayOfByte2);
                status = readResponse();

                if (status.length >= 1) {
                    StatusDecoder.decodeNamedStatus(status, "PaperEmpty");
                    paperEmpty = status.paperEmpty;
                    // Copy the cover flag from the first reply onto the new status object.
                    if (coverOpen) {
                        status.coverOpen = true;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {

                }

                byte[] arrayOfByte3 = {};
                writeCommand(9, arrayOfByte3);
                status = readResponse();

                if (status.length >= 1) {
                    StatusDecoder.decodeNamedStatus(status, "Online/CashDrawer");
                    // Merge the carried flags into the final status. Both set gives both true;
                    // cover open alone gives coverOpen true and paperEmpty false; paper empty
                    // alone gives coverOpen false and paperEmpty true; neither gives both false.
                    // If the third reply is empty, this merge is skipped and the returned object
                    // keeps the flags of its own decoding only.
                    if (coverOpen && paperEmpty) {
                        status.coverOpen = true;
                        status.paperEmpty = true;
                    } else if (coverOpen || !paperEmpty) {
                        if (coverOpen && !paperEmpty) {
                            status.coverOpen = true;
                        } else {
                            status.coverOpen = false;
                        }
                        status.paperEmpty = false;
                    } else {
                        status.coverOpen = false;
                        status.paperEmpty = true;
                    }

                }
            }
            return status;

        } catch (InterruptedException ex) {
            throw new PrinterException("unable to read status", 0);
        } catch (PrinterException ex) {
            throw new PrinterException("unable to read status", 0);
        }
    }

    /**
     * Scans the default adapter's bonded devices. For the first device whose address passes the
     * prefix test, it stores a key built from that address in deviceId; it throws when no device
     * qualifies. Which device counts as first follows the set's iteration order.
     */
    public final void findBondedPrinter() throws PrinterException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        BluetoothDevice[] bluetoothDevices =
                new BluetoothDevice[pairedDevices.toArray().length];
        pairedDevices.toArray(bluetoothDevices);
        for (int i = 0; i < bluetoothDevices.length; i++) {
            String address = bluetoothDevices[i].getAddress();
            if (address.startsWith("")) {
                deviceId = "" + address;
                return;
            }
        }
        throw new PrinterException("Cannot find bluetooth printer", 0);
    }

    /**
     * Opens the link once; later calls return at once while socket is set. Without retryEnabled it
     * makes one attempt and turns any failure into a PrinterException. With retryEnabled,
     * adapter-state and I/O failures are retried every 500 ms until the time limit passes.
     */
    public final void connect() throws PrinterException {
        String edstring = connectionString;
        if (socket != null) return;
        try {
            // Options are searched only after the first ';'. Flags here are only ever set to true,
            // never cleared, while model is reassigned on every pass; without a ';' everything
            // keeps its earlier value.
            if (edstring.contains(";")) {
                String transOpt =
                        edstring.substring(edstring.indexOf(';') + 1);
                if (transOpt.contains("")) {
                    autoFlush = true;
                }

                if (transOpt.contains("")) {
                    secure = true;
                }

                if (transOpt.contains(""))
                    model = "ESCPOS";
                else model = "StarLine";

                if (transOpt.contains("")) {
                    retryEnabled = true;
                }
                if (transOpt.contains("")) {
                    parseNumber(transOpt);
                }
            }
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on hardware without Bluetooth.
            if (mBluetoothAdapter == null) {
                throw new PrinterException("No bluetooth adapter found");
            }

            // Single attempt: the adapter must already be on, and an IOException goes to the outer
            // handler, which clears socket.
            if (!retryEnabled) {
                if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                    throw new PrinterException("bluetooth adapter is off");
                }
                // A three-character deviceId leaves nothing to match after the skipped prefix, so
                // findBondedPrinter supplies a device first.
                if (deviceId.length() == 3) {
                    findBondedPrinter();
                }
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

                BluetoothDevice[] bluetoothDevices = new BluetoothDevice[pairedDevices.toArray().length];
                pairedDevices.toArray(bluetoothDevices);
                BluetoothDevice found = null;
                for (int i = 0; i < bluetoothDevices.length; i++) {

                    // Match first by friendly name against deviceId past its first three
                    // characters, e.g. deviceId "XYZPrinter01" compares names to "Printer01".
                    if (bluetoothDevices[i].getName().equals(deviceId.substring(3)) && bluetoothDevices[i].getAddress().startsWith("")) {
                        found = bluetoothDevices[i];
                        break;
                    }
                }
                // Fall back to matching by address only when the remainder has the form
                // checkBluetoothAddress accepts: upper-case hex pairs separated by colons.
                if (found == null && BluetoothAdapter.checkBluetoothAddress(deviceId.substring(3))) {
                    for (int i = 0; i < bluetoothDevices.length; i++) {
                        if (bluetoothDevices[i].getAddress().equals(deviceId.substring(3)) && bluetoothDevices[i].getAddress().startsWith("")) {
                            found = bluetoothDevices[i];
                            break;
                        }
                    }
                }

                if (found == null) {
                    throw new PrinterException("Cannot find printer");
                }

                if (secure) {
                    socket = found.createRfcommSocketToServiceRecord(
                            UUID.fromString(""));
                } else {
                    // The insecure factory is looked up by reflection; a missing method surfaces
                    // as NoSuchMethodException, which the handler below turns into a
                    // PrinterException.
                    Method m = found.getClass()
                            .getMethod("createInsecureRfcommSocketToServiceRecord",
                                    new Class[]{UUID.class});
                    socket = (BluetoothSocket) m.invoke(found,
                            UUID.fromString(""));
                }

                // An active device scan slows RFCOMM connection setup, so discovery is cancelled
                // before connecting.
                if (mBluetoothAdapter.isDiscovering()) {

                    mBluetoothAdapter.cancelDiscovery();
                }
                // socket.connect blocks until the link is up or throws IOException; the streams
                // are taken only after a further 100 ms pause.
                socket.connect();
                Thread.sleep(100);
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                return;

            }

            int connTimeoutMs;
            long startTime, currentTime;
            boolean connected = false;
            // Retry limit defaults to 10 s; see timeoutMs.
            connTimeoutMs = 10 * 1000;
            if (timeoutMs > 1000) {
                connTimeoutMs = timeoutMs;
            }
            startTime = System.currentTimeMillis();
            // We repeat try ... catch till it times out
            while (!connected) {
                // Each pass repeats the whole lookup, so an adapter that turns on or a printer
                // that bonds while waiting can still be found.
                try {
                    // AdapterException marks an adapter state worth retrying; it is caught below
                    // rather than ending the loop.
                    if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                        throw new AdapterException("Adapter failed: code 001");
                    }
                    if (!mBluetoothAdapter.isEnabled()) {
                        throw new AdapterException("Adapter failed: code 002");
                    }
                    if (deviceId.length() == 3) {
                        findBondedPrinter();
                    }
                    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

                    BluetoothDevice[] bluetoothDevices = new BluetoothDevice[pairedDevices.toArray().length];
                    pairedDevices.toArray(bluetoothDevices);
                    BluetoothDevice found = null;
                    for (int i = 0; i < bluetoothDevices.length; i++) {

                        if (bluetoothDevices[i].getName().equals(deviceId.substring(3)) && bluetoothDevices[i].getAddress().startsWith("")) {
                            found = bluetoothDevices[i];
                            break;
                        }

                    }
                    if (found == null && BluetoothAdapter.checkBluetoothAddress(deviceId.substring(3))) {
                        for (int i = 0; i < bluetoothDevices.length; i++) {
                            if (bluetoothDevices[i].getAddress().equals(deviceId.substring(3)) && bluetoothDevices[i].getAddress().startsWith("")) {
                                found = bluetoothDevices[i];
                                break;
                            }
                        }
                    }

                    // PrinterException is not caught inside the loop, so a printer that is not
                    // bonded ends the retries at once.
                    if (found == null) {
                        throw new PrinterException("Cannot find printer");
                    }

                    if (secure) {
                        socket = found.createRfcommSocketToServiceRecord(
                                UUID.fromString(""));
                    } else {
                        Method m = found.getClass()
                                .getMethod("createInsecureRfcommSocketToServiceRecord",
                                        new Class[]{UUID.class});
                        socket = (BluetoothSocket) m.invoke(found,
                                UUID.fromString(""));
                    }

                    if (mBluetoothAdapter.isDiscovering()) {

                        mBluetoothAdapter.cancelDiscovery();
                    }
                    socket.connect();
                    Thread.sleep(100);
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    return;

                } catch (AdapterException bf) {
                    // Elapsed time since the first attempt is checked before sleeping, e.g. with a
                    // 10000 ms limit, a failure at 10200 ms throws, while one at 9800 ms waits 500
                    // ms and tries again.
                    currentTime = System.currentTimeMillis();

                    if ((currentTime - startTime) > connTimeoutMs) {
                        throw new PrinterException("Failed to connect port " + "within the timeout period." + AdapterException.class.toString() + " : " + bf.getMessage());
                    }
                    Thread.sleep(500);
                } catch (IOException ioe) {
                    // Close the failed socket and clear all three link fields so the next pass
                    // starts fresh; if close itself throws, the outer IOException handler ends the
                    // attempt.
                    if (socket != null) {
                        socket.close();
                    }
                    socket = null;
                    outputStream = null;
                    inputStream = null;

                    currentTime = System.currentTimeMillis();
                    if ((currentTime - startTime) > connTimeoutMs) {

                        throw new PrinterException("Failed to connect port " + "within the timeout period." + ioe.getClass().toString() + " : " + ioe.getMessage());
                    }

                    Thread.sleep(500);
                }
            }
        } catch (PrinterException x) {
            // PrinterExceptions pass through unchanged; the other handlers clear socket and wrap
            // the cause's message.
            throw x;
        } catch (IOException ex) {
            socket = null;
            ex.printStackTrace();
            throw new PrinterException(ex.getMessage());
        } catch (SecurityException sex) {
            socket = null;
            throw new PrinterException(sex.getMessage());
        } catch (NoSuchMethodException nme) {
            socket = null;
            throw new PrinterException("Need android version 3.1 to use unsecure method");
        } catch (IllegalArgumentException iae) {
            socket = null;
            throw new PrinterException(iae.getMessage());
        } catch (IllegalAccessException ile) {
            socket = null;
            throw new PrinterException(ile.getMessage());
        } catch (InvocationTargetException ive) {
            socket = null;
            throw new PrinterException(ive.getMessage());
        } catch (InterruptedException ex) {
        }

    }

    /**
     * Waits 100 ms and reads what is available into a new PrinterStatus. When more than 8 bytes
     * arrived, it cuts the buffer down to the first qualifying status byte found outside ESC
     * sequences. Replies of 8 bytes or fewer, and longer ones with no qualifying byte, come back
     * as read.
     */
    public final PrinterStatus readResponse() throws PrinterException {
        PrinterStatus status = new PrinterStatus();
        try {

            Thread.sleep(100);
        } catch (InterruptedException ex) {

        }
        status.length = readBytes(status.buffer.length, status.buffer);
        if (status.length >= 8) {
            int i = 0;
            for (; i < status.length; i++) {
                if (27 == status.buffer[i]) {
                    break;
                }
            }
            if (status.length > 8) {

                // Keep only the first status byte, skipping 8-byte ESC sequences
                for (i = 0; i < status.length; i++) {
                    // ESC (27) starts an 8-byte sequence: adding 7 here plus the loop's increment
                    // skips it whole. E.g. for length 9 with ESC at index 0, i jumps from 0 to 8
                    // and the next test looks at buffer[8].
                    if (27 == status.buffer[i]) {
                        i += 7;
                    } else if (18 == (status.buffer[i] & 18)) {
                        byte responseByte = status.buffer[i];
                        // The buffer is replaced by a one-byte array, so callers see only that
                        // byte, at index 0.
                        status.buffer = new byte[]{responseByte};
                        status.length = 1;
                        return status;
                    }
                }
            } else {
                return status;
            }
        } else {
            return status;
        }
        return status;
    }

    /**
     * Connects if needed and avoids blocking on an empty stream by returning 0 when nothing is
     * available. Otherwise it makes one read of up to buffersize bytes into buffer from index 0,
     * and end of stream is also reported as 0. buffersize larger than buffer.length makes read
     * throw IndexOutOfBoundsException.
     */
    public final int readBytes(int buffersize, byte[] buffer) throws PrinterException {
        try {
            connect();
            int bytesAvailable = inputStream.available();
            if (bytesAvailable == 0) {
                return 0;
            } else {

                int nread = inputStream.read(buffer, 0, buffersize);
                if (nread == -1) {
                    nread = 0;
                }
                return nread;
            }

        } catch (IOException ex) {
            throw new PrinterException("Failed to read", 0);
        }
    }

    /**
     * Connects if needed and writes the first 9 bytes of additionalData, flushing only when
     * autoFlush is set; any IOException becomes a PrinterException.
     */
    public final void writeCommand(int command, byte[] additionalData) throws PrinterException {
        try {
            connect();
            outputStream.write(additionalData, 0, 9);
            if (autoFlush) {
                outputStream.flush();
            }
        } catch (IOException ex) {
            throw new PrinterException("failed to write", 0);
        }

    }

}
