package usb.transfer;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * One port (interface) of an FTDI USB serial adapter, driven through Android's USB host API:
 * vendor control requests set the line up, a BulkTransferLoop reads into buffer, writes go out
 * as bulk transfers.
 */
public final class SerialDriver {
    public static final int TIMEOUT = 1000;
    public static final int SLOT_COUNT = 16;

    public final Context context;
    public final UsbManager usbManager;
    public final UsbDevice device;
    public final UsbInterface usbInterface;
    public UsbDeviceConnection connection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public SerialBuffer buffer;
    public Thread readerThread;

    public SerialDriver(Context context, UsbManager usbManager, UsbDevice device, UsbInterface usbInterface) {
        this.context = context;
        this.usbManager = usbManager;
        this.device = device;
        this.usbInterface = usbInterface;
    }

    public synchronized void open() throws IOException {
        if (connection != null) {
            return;
        }
        UsbDeviceConnection opened = usbManager.openDevice(device);
        if (opened == null) {
            throw new IOException("cannot open " + device.getDeviceName());
        }
        if (!opened.claimInterface(usbInterface, true)) {
            opened.close();
            throw new IOException("cannot claim interface " + usbInterface.getId());
        }
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    inEndpoint = endpoint;
                } else {
                    outEndpoint = endpoint;
                }
            }
        }
        if (inEndpoint == null || outEndpoint == null) {
            opened.releaseInterface(usbInterface);
            opened.close();
            throw new IOException("no bulk endpoints on interface " + usbInterface.getId());
        }
        connection = opened;
    }

    public synchronized boolean isOpen() {
        return connection != null;
    }

    /** FTDI port index: interface 0 is port A (1), and so on. */
    private int port() {
        return usbInterface.getId() + 1;
    }

    private void control(int request, int value, int index) throws IOException {
        if (connection.controlTransfer(0x40, request, value, index, null, 0, TIMEOUT) < 0) {
            throw new IOException("control request " + request + " failed");
        }
    }

    /** Resets the port and sets 9600 baud, 8 data bits, no parity, 1 stop bit. */
    public void configure() throws IOException {
        control(0, 0, port());
        control(3, 0x4138, port());
        control(4, 8, port());
    }

    /** RTS/CTS hardware handshake. */
    public void enableFlowControl() throws IOException {
        control(2, 0, (1 << 8) | port());
    }

    /** Starts the loop that reads the bulk IN endpoint into buffer. */
    public synchronized void startReader() {
        if (readerThread != null) {
            return;
        }
        buffer = new SerialBuffer(new SerialBuffer.Config(SLOT_COUNT, inEndpoint.getMaxPacketSize()));
        buffer.start();
        BulkTransferLoop loop = new BulkTransferLoop();
        loop.connection = connection;
        loop.endpoint = inEndpoint;
        loop.pool = buffer;
        loop.count = SLOT_COUNT;
        loop.packetSize = inEndpoint.getMaxPacketSize();
        loop.timeout = 100;
        readerThread = new Thread(loop, "usb-serial-read");
        readerThread.start();
    }

    /** Raises DTR and RTS, telling the device the host is ready for data. */
    public void startWriter() throws IOException {
        control(1, 0x0303, port());
    }

    /** Copies buffered bytes into dst; returns the count, 0 when nothing is buffered. */
    public int read(byte[] dst) {
        SerialBuffer readBuffer = buffer;
        return readBuffer == null ? 0 : readBuffer.read(dst);
    }

    /** Writes the first length bytes of data; returns how many went out. */
    public int write(int length, byte[] data) {
        UsbDeviceConnection out = connection;
        if (out == null) {
            return -1;
        }
        int offset = 0;
        while (offset < length) {
            int chunk = Math.min(length - offset, outEndpoint.getMaxPacketSize());
            byte[] part = new byte[chunk];
            System.arraycopy(data, offset, part, 0, chunk);
            int sent = out.bulkTransfer(outEndpoint, part, chunk, TIMEOUT);
            if (sent <= 0) {
                break;
            }
            offset += sent;
        }
        return offset;
    }

    public int writeByte(byte value) {
        return write(1, new byte[]{value});
    }

    public synchronized void close() {
        if (readerThread != null) {
            readerThread.interrupt();
            readerThread = null;
        }
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
    }

    /**
     * The device as listed by UsbSerialProber.fillHeaders. serial holds the FTDI chip type by its
     * port count: 5 one port (232R), 6 two (2232H), 7 four (4232H).
     */
    public PacketHeader header() {
        PacketHeader header = new PacketHeader();
        int ports = device.getInterfaceCount();
        header.serial = ports >= 4 ? 7 : ports == 2 ? 6 : 5;
        header.vendorId = (short) device.getVendorId();
        header.protocol = (byte) usbInterface.getInterfaceProtocol();
        header.manufacturer = device.getManufacturerName();
        header.product = device.getProductName();
        header.maxPower = (short) (device.getConfigurationCount() > 0 ? device.getConfiguration(0).getMaxPower() : 0);
        return header;
    }
}
