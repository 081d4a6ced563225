/*
 * Mutable state shared by an encoder and Base64OutputStream2: buffer holds produced bytes, and
 * those not yet drained lie between readPos and pos.
 */
package app.base64;

import java.util.Arrays;

public final class Base64State {
    public byte[] buffer;
    public int currentLinePos;
    public boolean eof;
    public int ibitWorkArea;
    public int modulus;
    public int pos;
    public int readPos;

    @Override // java.lang.Object
    public final String toString() {
        // lbitWorkArea is printed as a fixed 0, as this class has no such field.
        return Base64State.class.getSimpleName() + "[buffer=" + Arrays.toString(this.buffer) + ", currentLinePos=" + this.currentLinePos + ", eof=" + this.eof + ", ibitWorkArea=" + this.ibitWorkArea + ", lbitWorkArea=0, modulus=" + this.modulus + ", pos=" + this.pos + ", readPos=" + this.readPos + "]";
    }
}
