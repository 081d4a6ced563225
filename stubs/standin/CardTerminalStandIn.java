// Stand-in for a card payment terminal on the network (FROB, port 5002) or the ItCard payment
// service (loopback, port 4545): it speaks the register's terminal framing (STX payload ETX LRC,
// fields separated by '|') and answers every sale, approved, for the amount it was sent, after
// showing a message and having its slip printed; a type 1 transaction (batch close) prints a
// settlement slip. Start it with new CardTerminalStandIn(port).start() and close() it after.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CardTerminalStandIn extends Thread implements AutoCloseable {

    private final ServerSocket server;
    private int transactionNumber = 1000;
    /** Payloads of the frames the register sent, in order. */
    public final List<String> received = new ArrayList<>();

    public CardTerminalStandIn(int port) throws IOException {
        super("card-terminal-standin-" + port);
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(new DataInputStream(new BufferedInputStream(socket.getInputStream())), socket.getOutputStream());
            } catch (IOException e) {
                e.toString();
            }
        }
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        String payload;
        while ((payload = read(in)) != null) {
            synchronized (received) {
                received.add(payload);
            }
            String[] f = payload.split("\\|", -1);
            switch (f[0]) {
                case "C":
                    if ("3".equals(f[2])) {
                        write(out, "16|");
                    } else if ("0".equals(f[2])) {
                        write(out, "7|cancelled");
                        return;
                    }
                    break;
                case "T":
                    if ("1".equals(f[1])) {
                        write(out, "17|settlement|1:ZAMKNIECIE DNIA|0:TRANSAKCJE ZAMKNIETE|0:" + (transactionNumber - 1000));
                        expect(in, "P");
                        write(out, "14|settlement");
                        expect(in, "P");
                        write(out, "32|");
                        return;
                    }
                    String amount = f[2];
                    String reference = f[6];
                    int number = ++transactionNumber;
                    write(out, "8|" + reference + "|PROSZE ZBLIZYC KARTE");
                    write(out, "17|" + reference + "|3:POTWIERDZENIE|0:SPRZEDAZ " + amount + "|0:NR " + number + "|2:ZAAKCEPTOWANA");
                    expect(in, "P");
                    write(out, "14|" + reference);
                    expect(in, "P");
                    write(out, String.format(Locale.US, "6|%s|00|%s|%d|STANDIN-MID|STANDIN-TID|%06d", reference, amount, number, number % 1000000));
                    return;
                default:
                    break;
            }
        }
    }

    private void expect(DataInputStream in, String kind) throws IOException {
        String payload;
        while ((payload = read(in)) != null) {
            synchronized (received) {
                received.add(payload);
            }
            if (payload.startsWith(kind + "|")) {
                return;
            }
        }
    }

    private static String read(DataInputStream in) throws IOException {
        int b;
        do {
            b = in.read();
            if (b < 0) {
                return null;
            }
        } while (b != 2);
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        while ((b = in.read()) >= 0 && b != 3) {
            payload.write(b);
        }
        in.read();
        return new String(payload.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, String payload) throws IOException {
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(2);
        frame.write(data);
        frame.write(3);
        byte lrc = 3;
        for (byte d : data) {
            lrc ^= d;
        }
        frame.write(lrc);
        out.write(frame.toByteArray());
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
