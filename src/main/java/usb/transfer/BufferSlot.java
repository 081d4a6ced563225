package usb.transfer;

import java.nio.ByteBuffer;

/**
 * One packet-sized slot of a SerialBuffer. A nonzero length means it holds data not yet taken by
 * the reader; pending is set while the reader copies it out.
 */
public final class BufferSlot {
    public final ByteBuffer buffer;
    public int index;
    public int length;
    public boolean pending;

    public BufferSlot(int size) {
        this.buffer = ByteBuffer.allocate(size);
    }
}
