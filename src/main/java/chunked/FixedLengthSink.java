/*
 * Request-body sink that passes bytes straight to the exchange's buffered sink with no framing.
 * Close writes nothing: it detaches the forwarding timeout and sets the exchange state to 3. After
 * close, writes throw and flush does nothing.
 */
package chunked;

import java.io.IOException;

import http.Http1Exchange;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.ForwardingTimeout;
import okio.RealBufferedSink;
import okio.Sink;
import okio.Timeout;

public final class FixedLengthSink implements Sink {
    public boolean closed;
    public final Http1Exchange connection;
    public final ForwardingTimeout timeout;

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        Http1Exchange connection = this.connection;
        ForwardingTimeout timeout = this.timeout;
        Timeout oldDelegate = timeout.delegate();
        // The old delegate's deadline and timeout are cleared once it is no longer forwarded to.
        timeout.setDelegate(Timeout.NONE);
        oldDelegate.clearDeadline();
        oldDelegate.clearTimeout();
        connection.state = 3;
    }

    @Override
    public void flush() throws IOException {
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
        long size = source.size();
        long offset = 0L;
        long byteCount2 = byteCount;
        // Throws if byteCount is negative or larger than the bytes held in source, before anything
        // is written to the connection.
        Util.checkOffsetAndCount(size, offset, byteCount2);
        ((RealBufferedSink) this.connection.sink).write(source, byteCount);
    }

    public FixedLengthSink(Http1Exchange connection) {
        this.connection = connection;
        this.timeout = new ForwardingTimeout(((RealBufferedSink) connection.sink).sink.timeout());
    }
}
