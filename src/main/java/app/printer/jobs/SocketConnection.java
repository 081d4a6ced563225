/*
 * Drives a printer over plain TCP and keeps one socket and its ResponseReader per printer in a
 * static cache shared by all instances. open reuses a cached socket until it is closed; otherwise
 * it connects on the port the printer model reports and starts a reader. send writes and flushes
 * each command, readBytes drains the reader, and disconnect tears both down and drops the cache
 * entry.
 */
package app.printer.jobs;

import app.format.AppUtils;
import app.model.Receipt2;
import app.model.PrinterModel;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.PrinterDriver;
import com.galmelor.poslib.printer.ResponseReader;
import com.galmelor.poslib.printer.SocketHolder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

public final class SocketConnection extends PrinterDriver {
    public OutputStream output;
    public Socket socket;
    public ResponseReader reader;

    public static final HashMap connections = new HashMap();

    public SocketConnection(PrintJob transaction, Receipt2 printer, PosApplication service, boolean disconnectWhenDone) {
        super(transaction, printer, service, disconnectWhenDone);
    }

    @Override
    public void open() throws IOException {
        Receipt2 destination = this.printer;
        SocketHolder cached = (SocketHolder) connections.get(destination);
        Socket cachedSocket;

        // The assignment inside the condition runs only when a holder exists, so cachedSocket is
        // always set in the else branch. A closed cached socket leads to a new connection that
        // replaces the entry.
        if (cached == null || (cachedSocket = (Socket) cached.socket).isClosed()) {
            int port = destination.printerModel.getPort();
            if (port <= 0) {
                throw new IOException("can't connect to protocol " + destination.printerModel + ", invalid port " + port);
            }

            InetSocketAddress address = new InetSocketAddress(destination.host, port);
            Socket sock = new Socket();
            // Only connections that are dropped after the job get a 60 s read timeout; connect
            // itself waits at most 4 s.
            if (disconnectWhenDone) {
                sock.setSoTimeout(60000);
            }
            sock.connect(address, 4000);
            socket = sock;

            reader = new ResponseReader(socket.getInputStream());
            reader.start();

            connections.put(destination, new SocketHolder(socket, destination, reader));
        } else {
            socket = cachedSocket;
            reader = cached.reader;
        }

        // The output stream is fetched on every open, whether the socket is new or reused.
        output = socket.getOutputStream();
    }

    @Override
    public byte[] readBytes() {
        return reader.drainBuffer();
    }

    @Override
    public void disconnect(boolean disconnectWhenDone) {
        // The entry is removed first, so the next open for this printer always connects afresh.
        connections.remove(printer);

        ResponseReader reader2 = this.reader;
        if (reader2 != null) {
            reader2.stopped = true;
        }

        AppUtils.closeQuietly(output);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        AppUtils.joinThread(reader);
        // STAR printers get a 3 s pause after teardown, and every other model gets 1 s.
        PrinterModel model = printer.printerModel;
        if (model == PrinterModel.STAR) {
            AppUtils.sleepQuietly(3000L);
        } else {
            AppUtils.sleepQuietly(1000L);
        }
    }

    @Override
    public void send(PrintCommand command) throws IOException {
        output.write(command.getBytes());
        output.flush();
    }
}
