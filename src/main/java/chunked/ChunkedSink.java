/*
 * Request-body sink for HTTP/1.1 chunked transfer coding that writes through the exchange's
 * buffered sink. Each write emits one chunk framed as hex length, CRLF, data, CRLF. Close emits
 * the final zero-length chunk and detaches the timeout. After close, writes throw, while flush and
 * close do nothing.
 */
package chunked;

import java.io.IOException;

import http.Http1Exchange;
import okio.Buffer;
import okio.ForwardingTimeout;
import okio.RealBufferedSink;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink implements Sink {
    public boolean closed;
    public final Http1Exchange connection;
    public final ForwardingTimeout timeout;

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        ((RealBufferedSink) this.connection.sink).writeUtf8("0\r\n\r\n");
        ForwardingTimeout timeout = this.timeout;
        Timeout oldDelegate = timeout.delegate();
        // Swapping in NONE before clearing the old delegate leaves the underlying sink's timeout
        // free of this body's deadline and timeout.
        timeout.setDelegate(Timeout.NONE);
        oldDelegate.clearDeadline();
        oldDelegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public synchronized void flush() throws IOException {
        if (this.closed) {
            return;
        }
        ((RealBufferedSink) this.connection.sink).flush();
    }

    @Override
    public void write(Buffer source, long byteCount) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // An empty chunk would read as the end-of-body marker, so zero-length writes are skipped.
        if (byteCount == 0L) {
            return;
        }
        Http1Exchange connection = this.connection;
        ((RealBufferedSink) connection.sink).writeHexadecimalUnsignedLong(byteCount);
        RealBufferedSink sink = (RealBufferedSink) connection.sink;
        sink.writeUtf8("\r\n");
        sink.write(source, byteCount);
        sink.writeUtf8("\r\n");
    }

    public ChunkedSink(Http1Exchange connection) {
        this.connection = connection;
        this.timeout = new ForwardingTimeout(((RealBufferedSink) this.connection.sink).sink.timeout());
    }
}
