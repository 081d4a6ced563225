package http;

import okio.BufferedSink;

/**
 * The HTTP/1.1 exchange a body sink writes through: the connection's sink and the exchange state
 * (3 once the request body is done and response headers are next).
 */
public final class Http1Exchange {
    public final BufferedSink sink;
    public int state;

    public Http1Exchange(BufferedSink sink) {
        this.sink = sink;
    }
}
