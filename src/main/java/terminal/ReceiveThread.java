/*
 * Reads bytes from the terminal link, collects each payload between STX and ETX, checks its XOR
 * checksum and puts the parsed FooterLine2 on connection.incomingQueue; when the stream ends or
 * fails while still active and the connection runs, it queues a code 19 frame.
 */
package terminal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the terminal's frames (STX, payload, ETX, LRC) and queues them on the connection. A frame
 * whose LRC does not match is dropped. When the link ends, an error frame (code 19) ends the
 * transaction.
 */
public final class ReceiveThread extends Thread {

    private final FiscalConnection connection;
    private final DataInputStream input;
    private final int type;
    public volatile boolean active = true;

    public ReceiveThread(FiscalConnection connection, DataInputStream input, int type) {
        super("terminal-receive-" + type);
        this.connection = connection;
        this.input = input;
        this.type = type;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (active) {
                int b = input.read();
                if (b < 0) {
                    break;
                }
                // Bytes that arrive outside a frame, before an STX (2), are skipped.
                if (b != 2) {
                    continue;
                }
                ByteArrayOutputStream payload = new ByteArrayOutputStream();
                // The LRC is the XOR of every payload byte and then of ETX (3); for payload "6"
                // (0x36) it is 0x36 ^ 0x03 = 0x35, which the following byte must equal.
                byte lrc = 0;
                while ((b = input.read()) >= 0 && b != 3) {
                    payload.write(b);
                    lrc ^= (byte) b;
                }
                if (b < 0) {
                    break;
                }
                lrc ^= 3;
                int check = input.read();
                // A missing or mismatched check byte drops the frame, and the loop waits for the
                // next STX.
                if (check >= 0 && (byte) check == lrc) {
                    connection.incomingQueue.put(FooterLine2.parse(new String(payload.toByteArray(), StandardCharsets.UTF_8)));
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            e.toString();
        }
        // Clearing active first stops the thread without queuing the error frame.
        if (active && connection.running) {
            connection.incomingQueue.offer(new FooterLine2(19, "", java.util.Collections.emptyList()));
        }
    }
}
