package app.io2;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Ensure no further reading after {@link #close()} has been called at least once.
 */
public final class EmptyOnCloseStream extends FilterInputStream {

    public static EmptyOnCloseStream wrap(InputStream in)
    {
        return new EmptyOnCloseStream(in);
    }

    public EmptyOnCloseStream(InputStream in) {
        super(in);
    }

    /**
     * Swaps in EMPTY without closing the wrapped stream, so later reads return -1. Repeat calls
     * change nothing.
     */
    @Override
    public final void close() {
        in = EmptyInputStream.EMPTY;
    }

}
