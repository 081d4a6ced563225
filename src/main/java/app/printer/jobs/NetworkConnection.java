/*
 * Prints a job by handing a TCP connection to the shared PrintSessions code instead of writing
 * commands itself: send does nothing and readBytes returns no bytes. open scans the job's commands
 * for an order and a payment receipt. When it finds an order, it registers a pending session and a
 * delayed timeout task. It then connects to the printer host on port 4998 and starts the session
 * with the output stream. disconnect flushes and closes that stream, then the socket.
 */
package app.printer.jobs;

import android.os.Handler;
import android.os.Looper;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.PrinterDriver;

import commands.Preparable;
import commands.Printable;
import commands.ReceiptProvider;

import format.PaymentReceipt;

import io.sentry.internal.debugmeta.c_2;

import app.model.Order;

import sessions.PendingSession;
import sessions.PrintSessions;

import app.tasks.TaskRunnable;
import timers.TimeoutTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkConnection extends PrinterDriver {
    public Socket socket;
    public DataOutputStream output;
    public String extra;
    public int terminalId;

    public NetworkConnection(PrintJob transaction, app.model.Receipt2 printer, PosApplication service, boolean disconnectWhenDone) {
        super(transaction, printer, service, disconnectWhenDone);
    }

    @Override
    public void open() throws IOException {
        PosApplication baseService;
        baseService = service;
        baseService.getCipher();
        // Integer.valueOf parses the short terminal id string, so a non-numeric id throws
        // NumberFormatException before any connection is tried.
        terminalId = Integer.valueOf(baseService.getTerminalShortId());
        Order order = null;
        PaymentReceipt receipt = null;

        // The loop keeps the first Printable command's order and the first ReceiptProvider's
        // receipt, and prepares every Preparable. A command that is both is prepared before its
        // receipt is taken.
        for (PrintCommand command : (List<PrintCommand>) transaction.commands) {
            if (command instanceof Printable && order == null) {
                order = command.getOrder();
            }
            if (command instanceof Preparable) {
                ((Preparable) command).prepare();
            }
            if (command instanceof ReceiptProvider && receipt == null) {
                receipt = ((ReceiptProvider) command).provide();
            }
        }

        app.model.Receipt2 destination = this.printer;
        if (order != null) {
            ConcurrentHashMap sessions = PrintSessions.sessions;
            UUID jobId = transaction.jobId;
            // A job id that already has a pending session keeps its existing entry.
            if (!sessions.containsKey(jobId)) {
                sessions.put(jobId, new PendingSession(order, destination));
            }
            // The handler is created once, on the main looper, and then shared by all instances.
            if (PrintSessions.handler == null) {
                PrintSessions.handler = new Handler(Looper.getMainLooper());
            }
            // The timeout task runs 130000 ms (130 s) after open, whether or not the connection
            // below succeeds.
            PrintSessions.handler.postDelayed(new TimeoutTask(9, baseService, transaction), 130000L);
        }

        Socket connection = socket;
        try {
            // Reads block for at most 20 s, and the connect attempt gives up after 5 s.
            connection.setSoTimeout(20000);
            connection.connect(new InetSocketAddress(destination.host, Integer.parseInt("4998")), 5000);
            output = new DataOutputStream(connection.getOutputStream());
            PrintSessions.startSession(baseService, connection, output, transaction, destination, terminalId, order, receipt, extra);
        } catch (Exception ex) {
            ex.toString();
            // lazily create the shared instance, then hand the failed host to a background task
            if (c_2.i_2 == null) {
                c_2 instance = new c_2();
                new AtomicBoolean(false);
                Executors.newScheduledThreadPool(1);
                instance.d = Executors.newCachedThreadPool();
                c_2.i_2 = instance;
                instance.c = baseService;
                c_2.i_2 = instance;
            }
            c_2 reporter = c_2.i_2;
            String host = destination.host;
            try {
                ((ExecutorService) reporter.d).submit(new TaskRunnable(8, reporter, host));
            } catch (Exception submitError) {
                submitError.toString();
            }
            // Any failure in connecting or starting the session reaches the caller as a bare
            // IOException with no message or cause.
            throw new IOException();
        }
    }

    @Override
    public byte[] readBytes() {
        // No response bytes are ever reported for this transport.
        return new byte[0];
    }

    @Override
    public void disconnect(boolean disconnectWhenDone) throws IOException {
        DataOutputStream stream;
        Socket connection;
        // The stream is flushed before it closes so buffered bytes reach the socket, and the
        // socket closes last. Each step is skipped when its field is null.
        stream = output;
        if (stream != null) {
            stream.flush();
            output.close();
        }
        connection= socket;
        if (connection != null) {
            connection.close();
        }
    }

    @Override
    public void send(PrintCommand command) {
    }
}
