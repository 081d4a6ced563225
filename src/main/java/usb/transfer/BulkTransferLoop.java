/*
 * Background reader that fills a ring of buffer slots from a USB bulk endpoint and signals each
 * filled slot through that slot's semaphore. It walks slot indexes 0 to count-1 over and over
 * until interrupted, then releases the pending slots and finishes the shared buffer.
 */
package usb.transfer;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.nio.ByteBuffer;

public final class BulkTransferLoop implements Runnable {
    public UsbDeviceConnection connection;
    public UsbEndpoint endpoint;
    public SerialBuffer pool;
    public int count;
    public int packetSize;
    public int timeout;

    @Override
    public final void run() {
        SerialBuffer serialBuffer = this.pool;
        int i;
        try {
            i = 0;
            while (true) {
                BufferSlot slot = serialBuffer.slotForWrite(i);
                // A nonzero length means the slot still holds data that has not been consumed, so
                // the slot is skipped rather than overwritten.
                if (slot.length == 0) {
                    ByteBuffer byteBuffer = slot.buffer;
                    byteBuffer.clear();
                    slot.index = i;
                    int bulkTransfer = this.connection.bulkTransfer(this.endpoint, byteBuffer.array(), this.packetSize, this.timeout);
                    // A result of zero or less from bulkTransfer, such as a timeout, leaves the
                    // slot empty and unsignalled.
                    if (bulkTransfer > 0) {
                        byteBuffer.position(bulkTransfer);
                        // Setting the position to the byte count and then flipping gives a
                        // readable window: 64 bytes read yields position 0 and limit 64.
                        byteBuffer.flip();
                        slot.length = bulkTransfer;
                        serialBuffer.semaphores[i].release();
                    }
                }
                i = (i + 1) % this.count;
                // Interruption is checked only between slots, so a stop waits for any bulkTransfer
                // already in progress.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
        } catch (InterruptedException unused) {
            // Stopped: release the slots still pending, then shut the buffer down.
            try {
                int slotCount = serialBuffer.config.slotCount;
                for (int i2 = 0; i2 < slotCount; i2++) {
                    BufferSlot slot = serialBuffer.slotAt(i2);
                    boolean pending;
                    synchronized (slot) {
                        pending = slot.pending;
                    }
                    if (pending) {
                        serialBuffer.releaseSlot(i2);
                    }
                }
                serialBuffer.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
