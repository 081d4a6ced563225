// Stand-in for a network ESC/POS receipt printer (raw TCP; the app connects to the printer's address from
// Settings -> Printers on port 9100, PrinterModel.ESCPOS). It answers the real-time status request DLE EOT n
// with one status byte and keeps every byte it is sent, in memory and appended to a file.
// Run: java -cp <test class path> standin.EscPosPrinterStandIn [port] [file] [status]
// (defaults: 9100, target/printer-out/escpos.bin, 0x12 = online, no error; 0x16 = cover open,
// 0x32 = paper out, -1 = never answers).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class EscPosPrinterStandIn implements Closeable {

    public final ServerSocket server;
    public final File file;
    /** Byte answered to DLE EOT n; negative: no answer. */
    public volatile int status;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private EscPosPrinterStandIn(int port, File file, int status) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.file = file;
        this.status = status;
    }

    public static EscPosPrinterStandIn start(int port, File file, int status) throws IOException {
        file.getParentFile().mkdirs();
        EscPosPrinterStandIn printer = new EscPosPrinterStandIn(port, file, status);
        Thread acceptor = new Thread(printer::accept, "escpos-printer-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
        return printer;
    }

    /** Everything received so far, over all connections. */
    public byte[] received() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread connection = new Thread(() -> serve(socket), "escpos-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; FileOutputStream log = new FileOutputStream(file, true)) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int b = read(in, log);
                if (b == 0x10 && read(in, log) == 0x04) {
                    read(in, log); // n: which status; this printer has one status byte for all
                    int answer = status;
                    if (answer >= 0) {
                        out.write(answer);
                        out.flush();
                    }
                } else if (b == 0x1d && read(in, log) == 0x76 && read(in, log) == 0x30) {
                    // GS v 0 m xL xH yL yH: raster image, (xL + xH * 256) bytes a row, yL + yH * 256 rows;
                    // its data is image, not commands
                    read(in, log);
                    int width = read(in, log) + read(in, log) * 256;
                    int height = read(in, log) + read(in, log) * 256;
                    byte[] image = new byte[width * height];
                    in.readFully(image);
                    keep(log, image, image.length);
                }
            }
        } catch (EOFException e) {
            // the app closed the connection
        } catch (IOException e) {
            // connection lost
        }
    }

    private int read(DataInputStream in, FileOutputStream log) throws IOException {
        int b = in.readUnsignedByte();
        keep(log, new byte[]{(byte) b}, 1);
        return b;
    }

    private void keep(FileOutputStream log, byte[] bytes, int length) throws IOException {
        synchronized (received) {
            received.write(bytes, 0, length);
        }
        log.write(bytes, 0, length);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        File file = new File(args.length > 1 ? args[1] : new File(System.getProperty(PrinterOutput.DIR_PROPERTY, "target/printer-out"), "escpos.bin").getPath());
        int status = args.length > 2 ? Integer.decode(args[2]) : 0x12;
        EscPosPrinterStandIn printer = start(port, file, status);
        System.out.println("ESC/POS printer stand-in on 127.0.0.1:" + port + ", bytes to " + file);
        Thread.currentThread().join();
        printer.close();
    }
}
