/*
 * Wraps an OutputStream so written bytes pass through a Base64Encoder and the produced bytes go on
 * to the wrapped stream. Each write hands the chunk and the shared Base64State to the encoder,
 * then drainBuffer moves whatever lies between readPos and pos in the state buffer to the sink.
 * The only constructor sets encoding to true, so it never reaches the decode branches. close makes
 * one last encoder call before draining, flushing and closing the sink.
 */
package app.base64;

import java.io.OutputStream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class Base64OutputStream2 extends FilterOutputStream {

    public final Base64Encoder encoder;
    public final boolean encoding;

    public final byte[] singleByte = new byte[1];
    public final Base64State state;

    @Override // java.io.FilterOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        if (this.encoding) {
            // A length of -1, which write itself rejects, is passed only here, before the final
            // drain.
            this.encoder.encode(this.singleByte, 0, -1, this.state);
        } else {
            this.encoder.decode(this.singleByte, 0, -1, this.state);
        }
        // Draining here lets bytes left in the state buffer by the last encoder call reach the
        // sink before it is closed.
        drainBuffer(true);
        this.out.close();
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable, java.io.Flushable
    public final void flush() throws IOException {
        drainBuffer(true);
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(byte[] array, int offset, int length) throws IOException {
        Objects.requireNonNull(array, "array");
        // Bad ranges throw before the encoder sees them; a zero length does nothing, not even a
        // drain.
        if (offset < 0 || length < 0) {
            throw new IndexOutOfBoundsException();
        } else if (offset > array.length || offset + length > array.length) {
            throw new IndexOutOfBoundsException();
        } else if (length > 0) {
            if (this.encoding) {
                this.encoder.encode(array, offset, length, this.state);
            } else {
                this.encoder.decode(array, offset, length, this.state);
            }
            // false leaves the sink unflushed between writes; only flush and close flush it.
            drainBuffer(false);
        }
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(int b) throws IOException {
        byte[] buffer = this.singleByte;
        // The cast keeps the low eight bits, e.g. 0x141 becomes 0x41, and the same singleByte
        // array is reused on every call.
        buffer[0] = (byte) b;
        write(buffer, 0, 1);
    }

    public Base64OutputStream2(OutputStream outputSink) {
        super(outputSink);
        Base64Encoder base64Encoder = new Base64Encoder();
        this.encoding = true;
        this.encoder = base64Encoder;
        this.state = new Base64State();
    }

    // writes the pending encoded bytes to the wrapped stream
    public final void drainBuffer(boolean flushOut) throws IOException {
        this.encoder.getClass();
        Base64State base64State = this.state;
        int count = 0;
        int available = 0;
        // Pending bytes run from readPos up to pos, e.g. readPos 4 and pos 12 give size 8.
        int size = base64State.pos > base64State.readPos ? (base64State.pos - base64State.readPos) + 0 : 0;
        if (size > 0) {
            byte[] bytes = new byte[size];
            boolean hasData = false;
            if (base64State.pos > base64State.readPos) {
                hasData = true;
                available = (base64State.pos > base64State.readPos ? (base64State.pos - base64State.readPos) + 0 : 0) + 0;
            } else if (base64State.eof) {
                available = -1;
            }
            if (hasData) {
                int min = Math.min((base64State.pos > base64State.readPos ? (0 + base64State.pos) - base64State.readPos : 0) + 0, size);
                System.arraycopy(base64State.buffer, base64State.readPos, bytes, 0, min);
                base64State.readPos = min + base64State.readPos;
                // Once readPos reaches pos both reset to 0, so the next output starts at the front
                // of the buffer instead of pushing pos, and ensureCapacity's growth, further.
                if (base64State.pos <= base64State.readPos) {
                    base64State.readPos = 0;
                    base64State.pos = 0;
                }
            }
            count = available;
            // Nothing is written when count is 0 or less.
            if (count > 0) {
                this.out.write(bytes, 0, count);
            }
        }
        if (flushOut) {
            this.out.flush();
        }
    }
}
