/*
 * Writes exactly one byte for each input char, swapping mapped Polish letters for their Mazovia
 * byte through CHAR_MAP.
 */
package app.format;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/* Encodes Polish letters to Mazovia bytes; other characters keep their low byte */
public final class MazoviaEncoder extends CharsetEncoder {
    public MazoviaEncoder(MazoviaCharset cs) {
        super(cs, 1, 1);
    }

    @Override
    public final CoderResult encodeLoop(CharBuffer input, ByteBuffer output) {
        while (input.hasRemaining()) {
            // Output space is checked first, so on OVERFLOW the current char stays in the input.
            if (!output.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }
            char c = input.get();
            for (char[] mapping : MazoviaCharset.CHAR_MAP) {
                if (c == mapping[0]) {
                    c = mapping[1];
                }
            }
            // Example: "ł" maps to 0x92. An unmapped "€" (U+20AC) is truncated to 0xAC.
            output.put((byte) (c & 0xFF));
        }
        return CoderResult.UNDERFLOW;
    }
}
