/*
 * Polls connection.outgoingQueue and writes each queued ByteArrayOutputStream frame to the
 * terminal's output, flushing after each one so it is sent at once.
 */
package terminal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes the frames queued on the connection to the terminal socket.
 */
public final class SendThread extends Thread {

    private final FiscalConnection connection;
    private final OutputStream output;
    public volatile boolean active = true;

    public SendThread(FiscalConnection connection, OutputStream output) {
        super("terminal-send");
        this.connection = connection;
        this.output = output;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (active) {
                // The 200 ms timeout lets the loop see active cleared even when nothing is queued;
                // a null or other item is skipped.
                Object frame = connection.outgoingQueue.poll(200, TimeUnit.MILLISECONDS);
                if (frame instanceof ByteArrayOutputStream) {
                    ((ByteArrayOutputStream) frame).writeTo(output);
                    output.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            // A write failure or interrupt ends the thread with active false.
            active = false;
        }
    }
}
