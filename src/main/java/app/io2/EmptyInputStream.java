package app.io2;

import java.io.InputStream;

/**
 * Input stream that always returns -1 - EOF.
 */
public final class EmptyInputStream extends InputStream {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public final static EmptyInputStream EMPTY =
            new EmptyInputStream();

    public EmptyInputStream() {
    }

    @Override
    public final int read() {
        return -1; //always EOF
    }

    @Override
    public final int read(byte[] b, int off, int len) {
        return -1; //always EOF
    }
}
