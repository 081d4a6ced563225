/*
 * Copies byte streams in 8192-byte chunks and collects a whole stream into a byte array by routing
 * the copy through a ThresholdingOutputStream into an in-memory buffer. It also exposes per-thread
 * byte and char buffers of 8192 elements, created lazily on a thread's first get by
 * ResourceSupplier kinds 0 and 1.
 */
package app.io;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;

/**
 * Stream copying helpers.
 *
 */
public abstract class IoUtils {

    /**
     * Reusable empty byte array.
     */
    public static final byte[] EMPTY_BYTES;

    /**
     * A thread-local reusable byte array buffer inaccessible to other threads.
     */
    public static final ThreadLocal<byte[]> BYTE_BUFFER_POOL;

    public static final ThreadLocal<char[]> CHAR_BUFFER_POOL;

    static {
        char separatorChar = File.separatorChar;
        EMPTY_BYTES = new byte[0];
        System.lineSeparator();
        LineEnding.LF.getClass();
        LineEnding.CRLF.getClass();
        BYTE_BUFFER_POOL = ThreadLocal.withInitial(new ResourceSupplier(0));
        CHAR_BUFFER_POOL = ThreadLocal.withInitial(new ResourceSupplier(1));
    }

    /**
     * Loops until read returns -1 and writes only the n bytes just read, because a read may fill
     * the buffer only partly; an empty input writes nothing.
     */
    public static void copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        int n;
        final byte[] buffer = new byte[8192];
        Objects.requireNonNull(inputStream, "inputStream");

        while (-1 != (n = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, n);
        }

    }

    public static byte[] toByteArray(final InputStream input) throws IOException {
        int bufferSize = IOUtils.DEFAULT_BUFFER_SIZE;
        UnsynchronizedByteArrayOutputStream output = new UnsynchronizedByteArrayOutputStream.Builder().get();
        // When more than Integer.MAX_VALUE bytes pass the threshold, the first lambda throws; the
        // second lambda names output as the stream that receives every write, which is why
        // output.toByteArray holds the full copy.
        try (ThresholdingOutputStream limited = new ThresholdingOutputStream(Integer.MAX_VALUE, stream -> {
            throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.MAX_VALUE));
        }, stream -> output)) {
            copy(input, limited);
            return output.toByteArray();
        }
    }

}
