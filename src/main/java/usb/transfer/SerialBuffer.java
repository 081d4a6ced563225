package usb.transfer;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Semaphore;

/**
 * Read side of a SerialDriver. A BulkTransferLoop fills the slots with raw packets; a drain thread
 * takes them in order, drops the two modem-status bytes that lead every FTDI packet and keeps the
 * payload, counted in available, until read.
 */
public final class SerialBuffer implements Runnable {

    public static final class Config {
        public final int slotCount;
        public final int packetSize;

        public Config(int slotCount, int packetSize) {
            this.slotCount = slotCount;
            this.packetSize = packetSize;
        }
    }

    public final Object lock = new Object();
    /** Payload bytes ready to read; read and written under lock. */
    public int available;
    public final Config config;
    public final BufferSlot[] slots;
    public final Semaphore[] semaphores;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private Thread drainThread;

    public SerialBuffer(Config config) {
        this.config = config;
        this.slots = new BufferSlot[config.slotCount];
        this.semaphores = new Semaphore[config.slotCount];
        for (int i = 0; i < config.slotCount; i++) {
            slots[i] = new BufferSlot(config.packetSize);
            semaphores[i] = new Semaphore(0);
        }
    }

    public BufferSlot slotForWrite(int i) {
        return slots[i];
    }

    public BufferSlot slotAt(int i) {
        return slots[i];
    }

    /** Empties slot i so the transfer loop fills it again. */
    public void releaseSlot(int i) {
        BufferSlot slot = slots[i];
        synchronized (slot) {
            slot.length = 0;
            slot.pending = false;
        }
    }

    public synchronized void start() {
        if (drainThread == null) {
            drainThread = new Thread(this, "usb-serial-drain");
            drainThread.start();
        }
    }

    /** Stops the drain thread and drops what was not read. */
    public synchronized void finish() {
        if (drainThread != null) {
            drainThread.interrupt();
            drainThread = null;
        }
        synchronized (lock) {
            data.reset();
            available = 0;
        }
    }

    @Override
    public void run() {
        int i = 0;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                semaphores[i].acquire();
                BufferSlot slot = slots[i];
                synchronized (slot) {
                    slot.pending = true;
                }
                byte[] packet = slot.buffer.array();
                int length = slot.length;
                synchronized (lock) {
                    if (length > 2) {
                        data.write(packet, 2, length - 2);
                        available += length - 2;
                    }
                }
                releaseSlot(i);
                i = (i + 1) % config.slotCount;
            }
        } catch (InterruptedException e) {
            // finished
        }
    }

    /** Moves up to dst.length payload bytes into dst and returns how many. */
    public int read(byte[] dst) {
        synchronized (lock) {
            int count = Math.min(dst.length, available);
            byte[] all = data.toByteArray();
            System.arraycopy(all, 0, dst, 0, count);
            data.reset();
            data.write(all, count, all.length - count);
            available -= count;
            return count;
        }
    }
}
