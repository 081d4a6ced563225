/*
 * Base64 helpers: a static decoder that delegates to Apache Commons Codec, line-length settings
 * fixed when a codec is built, and growth of the byte buffer held in a Base64State. ensureCapacity
 * creates that buffer on first use and later enlarges it, mostly by doubling, keeping the bytes
 * already written.
 */
package app.base64;

import java.util.Arrays;

public abstract class Base64Codec {

    /**
     * Either 76 or 0; see the constructor.
     */
    public final int lineLength;

    public final int chunkSeparatorLength;

    /**
     * Two-byte separator whose length matches chunkSeparatorLength.
     */
    public static final byte[] CRLF = {13, 10};

    /**
     * Decodes Base64 data; bytes outside the Base64 alphabet are skipped, so any input decodes.
     */
    public static byte[] decode(byte[] data) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(data);
    }

    /**
     * Any positive lineLength becomes 76 and zero or negative becomes 0, so no other width can be
     * chosen; the separator length is always 2.
     */
    public Base64Codec(int lineLength) {
        this.lineLength = lineLength > 0 ? 76 : 0;
        this.chunkSeparatorLength = 2;
    }

    /**
     * Returns the state's buffer with room for at least minCapacityDelta more bytes after pos.
     */
    public static byte[] ensureCapacity(int minCapacityDelta, Base64State context) {
        byte[] buffer = context.buffer;
        // First use allocates at least 8192 bytes and resets both cursors, then falls through to
        // return the new array.
        if (buffer == null) {
            context.buffer = new byte[Math.max(minCapacityDelta, 8192)];
            context.pos = 0;
            context.readPos = 0;
        } else if ((context.pos + minCapacityDelta) - buffer.length > 0) {
            byte[] oldBuffer = context.buffer;
            int minCapacity = context.pos + minCapacityDelta;
            int newCap = oldBuffer.length * 2;
            // The unsigned compare still treats a doubled size that overflowed past int range as
            // large.
            if (Integer.compareUnsigned(newCap, minCapacity) < 0) {
                newCap = minCapacity;
            }
            // Above 2147483639 the size is capped there unless minCapacity is larger; a negative
            // minCapacity means pos plus delta overflowed int, so OutOfMemoryError is thrown with
            // the unsigned value.
            if (Integer.compareUnsigned(newCap, 2147483639) > 0) {
                if (minCapacity < 0) {
                    throw new OutOfMemoryError("Unable to allocate array size: " + (((long) minCapacity) & 4294967295L));
                }
                newCap = Math.max(minCapacity, 2147483639);
            }
            // E.g. an 8192-byte buffer with pos 8000 and delta 500 needs 8500; doubling gives
            // 16384, so the content is copied into a 16384-byte array.
            return context.buffer = Arrays.copyOf(oldBuffer, newCap);
        }
        return context.buffer;
    }
}
