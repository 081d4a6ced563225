/*
 * Runs one payment exchange with a terminal over TCP and returns the outcome as a PaymentReceipt.
 * transact opens a socket to device.serialNumber on the request's port, queues an opening command
 * and starts a receive thread and a send thread. It then takes decoded responses from
 * incomingQueue and answers each by its mapped code, until a final one ends the exchange. send
 * frames each outgoing command and places it on outgoingQueue instead of writing to the socket
 * directly. The running and aborted flags are volatile and shared with the threads. pendingItems
 * collects items across responses and is handed to the callback on the main thread.
 */
package terminal;

import android.os.Handler;
import android.os.Looper;

import app.discount.PosUtils;
import format.PaymentReceipt;
import app.model.PaymentProvider;
import app.model.Position;
import app.printing.status.HexUtil;
import app.reflect.FeatureFlags;

import com.galmelor.posfiscal.POSFiscalApp;

import errors.AbortException;

import time.Clock;

import callback.TerminalCallback;

import mapping.DeviceTypeMapper;

import logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

public class FiscalConnection {

    public final POSFiscalApp app;
    public final Position device;

    public Socket socket;

    public SendThread sender;
    public ReceiveThread receiver;

    public LinkedBlockingDeque incomingQueue;
    public LinkedBlockingDeque outgoingQueue;

    public ArrayList pendingItems;

    public TerminalCallback callback;
    public volatile boolean running;
    public volatile boolean aborted;

    public int chunkSize;
    public int retryCount;

    public Handler handler;

    /**
     * Only checks the arguments and stores app and device. Queues, handler, flags and limits stay
     * at their defaults; the two constructors below chain here and fill them in.
     */
    public FiscalConnection(final PaymentProvider protocol, final Position device, final POSFiscalApp app) {

        if (app == null)
            throw new IllegalArgumentException("App can not be null");

        if (protocol == null)
            throw new IllegalArgumentException("Protocol can not be null");

        if (device == null)
            throw new IllegalArgumentException("Device can not be null");

        this.app = app;
        this.device = device;
    }

    /**
     * chunkSize 32 and retryCount 25 are passed on to JsonReceiptLine. The handler on the main
     * looper makes every callback run on the UI thread.
     */
    public FiscalConnection(final Position device, final POSFiscalApp app, final TerminalCallback callback) {

        this(PaymentProvider.valueOf(device.label), device, app);

        this.handler = new Handler(Looper.getMainLooper());
        this.pendingItems = new ArrayList();
        this.incomingQueue = new LinkedBlockingDeque();
        this.outgoingQueue = new LinkedBlockingDeque();
        this.running = true;
        this.aborted = false;
        this.callback = callback;
        this.chunkSize = 32;
        this.retryCount = 25;
    }

    /**
     * Same as the constructor above, but the caller chooses chunkSize and retryCount.
     */
    public FiscalConnection(final Position device,
                            final POSFiscalApp app,
                            final TerminalCallback callback,
                            final int chunkSize,
                            final int retryCount) {

        this(PaymentProvider.valueOf(device.label), device, app);

        this.handler = new Handler(Looper.getMainLooper());
        this.pendingItems = new ArrayList();
        this.incomingQueue = new LinkedBlockingDeque();
        this.outgoingQueue = new LinkedBlockingDeque();
        this.running = true;
        this.aborted = false;
        this.callback = callback;
        this.chunkSize = chunkSize;
        this.retryCount = retryCount;
    }

    /**
     * Port of the PaymentProvider named by device.label, passed as the protocol id in every
     * outgoing command.
     */
    public final int getProtocolId() {

        return PaymentProvider.valueOf(device.label).getPort();
    }

    /**
     * The receipt starts with status error, so an exception or a loop that stops without a final
     * response reports an error. An empty status marks flows that end without a payment result.
     */
    public final PaymentReceipt transact(FooterLine request) throws IOException, InterruptedException {

        running = true;

        PaymentReceipt receipt = new PaymentReceipt(PaymentProvider.FROB);
        receipt.status = "error";
        receipt.createdAt = Clock.now();

        boolean valid;
        int port = request.port;

        // A zero or negative port fails before any socket opens. Connecting waits up to 10000 ms,
        // and reads time out after request.getTimeout().
        if (port > 0) {

            InetSocketAddress address = new InetSocketAddress(device.serialNumber, port);

            Socket connection = new Socket();
            connection.setSoTimeout(request.getTimeout());
            connection.connect(address, 10000);
            socket = connection;

            BufferedOutputStream output = new BufferedOutputStream(socket.getOutputStream());
            DataInputStream input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));

            receiver = new ReceiveThread(this, input, request.getType());
            sender = new SendThread(this, output);

        } else {

            throw new IOException("can't connect to type " + PosUtils.getDeviceName(device.kind) + ", invalid port " + port);
        }

        try {

            // Queued before the threads start, so it is already waiting in outgoingQueue and is
            // the first command handed to the sender.
            send(new AcquirerTransactionId(getProtocolId(), 3));

            receiver.start();
            sender.start();

            while (running) {

                // take blocks until a response is queued. The loop ends only by a return, by
                // running turning false, or by an exception.
                FooterLine2 response = (FooterLine2) incomingQueue.take();
                if (response != null) {

                    response.toString();

                    // Response codes map to these case numbers; unmatched codes are ignored and
                    // the loop waits for the next response.
                    switch (DeviceTypeMapper.ordinal(response.code)) {

                        case 8:

                            String result = response.buildMessage(app);
                            handler.post(() -> callback.onTerminalInfo(result));
                            break;

                        case 9:

                            send(new CodedLine(response.data, getProtocolId(), 0));
                            break;

                        case 6:

                            // Compares the response data with request.expected as parsed values,
                            // falling back to plain string equality if parsing throws. A mismatch
                            // keeps status error, and the exchange still ends here.
                            valid = true;
                            try {
                                valid = (FeatureFlags.toValue(Logger.parse(response.data)) == FeatureFlags.toValue(Logger.parse(request.expected)));
                            } catch (Exception e) {
                                e.toString();
                                valid = Objects.equals(response.data, request.expected);
                            }

                            if (valid) {

                                if (response.isApproved()) {

                                    receipt.status = "ok";

                                    // Only amount requests fill in the payment fields and the JSON
                                    // history; other approved requests return with status ok
                                    // alone.
                                    if (request instanceof AmountLine) {
                                        double amount = response.parseAmount(((AmountLine) request).amount);
                                        String transaction = response.getTransactionNumber();
                                        String merchant = response.getMerchantId();
                                        response.discard();
                                        String authorization = response.getAuthCode();

                                        receipt.amount = amount;
                                        receipt.merchantId = merchant;
                                        receipt.authorisationCode = authorization;
                                        receipt.transactionNumber = transaction;

                                        JSONObject json = new JSONObject();

                                        json.put("terminal_protocol", "FROB");
                                        json.put("transaction_amount", amount);
                                        json.put("merchant_id", merchant);
                                        json.put("authorization_code", authorization);
                                        json.put("transaction_number", transaction);

                                        receipt.histor_json = json.toString();
                                    }

                                } else {

                                    receipt.status = "error";
                                }
                            }

                            running = false;
                            return receipt;

                        case 7:
                        case 19:

                            // Error end; when aborted is set it becomes an AbortException instead
                            // of a returned receipt.
                            receipt.status = "error";
                            running = false;
                            if (aborted) {
                                throw new AbortException(0);
                            } else {
                                return receipt;
                            }

                        case 16:

                            // The request is resent at most once, guarded by resent. Type 34 then
                            // waits 3 s and ends with an empty status; other types keep waiting
                            // for replies.
                            if (!request.resent) {
                                if (request.getType() == 34) {
                                    send(request);
                                    request.resent = true;
                                    Thread.sleep(3000);
                                    receipt.status = "";
                                    running = false;
                                    return receipt;
                                } else {
                                    send(request);
                                    request.resent = true;
                                }
                            }
                            break;

                        case 26:
                        case 27:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:

                            send(new CodedLine(response.data, getProtocolId(), 1));
                            break;

                        case 28:

                            send(new CodedLine(response.data, getProtocolId(), 2));
                            break;

                        case 11:
                        case 12:

                            send(new AppliedDiscount(response.data, false, getProtocolId()));
                            break;

                        case 13:

                            send(new AppliedDiscount(response.data, true, getProtocolId()));
                            break;

                        case 14:
                            // A copy goes to the callback because pendingItems is cleared at once,
                            // before the posted lambda runs on the main thread.
                            ArrayList indices = new ArrayList(pendingItems);
                            handler.post(() -> callback.onPrint(indices));
                            pendingItems.clear();

                            send(new AppliedDiscount(response.data, false, getProtocolId()));

                            // For type 33 this acknowledgement ends the exchange after a 3 s
                            // pause, with an empty status.
                            if (request.getType() == 33) {
                                Thread.sleep(3000);
                                running = false;
                                receipt.status = "";
                                return receipt;
                            }
                            break;

                        case 17:

                            // Items collect over several responses until the next code 14 response
                            // hands them to onPrint.
                            pendingItems.addAll(response.getPendingItems());
                            send(new AppliedDiscount(response.data, true, getProtocolId()));
                            break;

                        case 32:

                            running = false;
                            receipt.status = "";
                            return receipt;

                        case 0:

                            send(new CodedLine(response.data, getProtocolId(), 3));
                            break;

                        case 1:

                            send(new AcquirerTransactionId(getProtocolId(), 2));
                            break;

                        case 15:

                            // Passes on the chunkSize and retryCount set by the constructor.
                            send(new JsonReceiptLine(response.data, getProtocolId(), chunkSize, retryCount));
                            break;

                        default:
                            break;
                    }
                }
            }

        } catch (Exception e) {

            // Any exception, read timeouts included, ends the loop and keeps the receipt built so
            // far.
            e.toString();

        } finally {

            // Runs on every exit, returns included: it stops the loop, closes the socket and marks
            // both threads inactive.
            running = false;
            closeSocket(socket);
            receiver.active = false;
            sender.active = false;
        }

        // When the loop ends by an exception or by running turning false, a set aborted flag wins
        // over the receipt.
        if (aborted) {
            throw new AbortException(0);
        }

        return receipt;
    }

    /**
     * Handles null, and prints close errors instead of throwing them, so the cleanup after it
     * still runs.
     */
    public static void closeSocket(final Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Builds a frame of STX, the payload, ETX, then one XOR check byte over the payload and ETX
     * but not STX. For example, payload "A" gives 02 41 03 42.
     */
    public final void send(FooterLine command) throws IOException, InterruptedException {

        byte[] array;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            ByteArrayOutputStream out1 = new ByteArrayOutputStream();
            ByteArrayOutputStream out2 = new ByteArrayOutputStream();

            // getBytes uses the platform default charset.
            String data = command.getPayload();

            byte cxor = 0;

            // Stx
            out1.write(2);

            // data bytes
            out2.write(data.getBytes());

            // Etx
            out2.write(3);

            // lrc
            byte[] byteData = out2.toByteArray();

            for (int i = 0; i < byteData.length; i++)
                cxor ^= byteData[i];

            out2.writeTo(out1);
            out1.write((byte) cxor & 0xFF);

            HexUtil.toHex(out1.toByteArray(), true);

            array = out1.toByteArray();

        } catch (Exception e) {

            e.toString();

            // If framing fails, an empty array is queued in place of a frame.
            array = new byte[0];
        }

        output.write(array);
        // The deque has no capacity bound, so put does not block here.
        outgoingQueue.put(output);
    }
}
