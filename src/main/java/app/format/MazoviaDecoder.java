/*
 * Turns each input byte into exactly one char, matching the one-to-one averages declared to
 * CharsetDecoder.
 */
package app.format;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/* Decodes Mazovia bytes; bytes outside the Polish letters are read as Latin-1 */
public final class MazoviaDecoder extends CharsetDecoder {
    public MazoviaDecoder(MazoviaCharset cs) {
        super(cs, 1f, 1f);
    }

    @Override
    public final CoderResult
    decodeLoop(ByteBuffer input, CharBuffer output) {
        while (input.hasRemaining()) {
            // Free output space is checked before a byte is read, so returning OVERFLOW never
            // consumes input.
            if (!output.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }
            char c = (char) (input.get() & 0xFF);
            // Example: byte 0x86 becomes char 0x0086, matches the ą entry and is replaced.
            // Unmatched bytes keep their 0 to 255 value.
            for (char[] mapping : MazoviaCharset.CHAR_MAP) {
                if (c == mapping[1]) {
                    c = mapping[0];
                }
            }
            output.put(c);
        }
        return CoderResult.UNDERFLOW;
    }
}
