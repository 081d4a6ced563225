/*
 * Holds settings for an authenticated cipher: key, nonce, block size, tag length and associated
 * data, copying each array it is given.
 */
package security.keyparams;

import org.bouncycastle.util.Arrays;

import java.security.spec.AlgorithmParameterSpec;

public final class AeadParameterSpec implements AlgorithmParameterSpec {
    public final byte[] key;
    public final byte[] nonce;
    public final int blockSize;
    public final int tagLength;
    public final byte[] associatedData;

    /**
     * The short form sets the tag length to -1 and the associated data to null; in its arguments
     * the block size comes before the nonce.
     */
    public AeadParameterSpec(byte[] bArr, int i, byte[] bArr2) {
        this(bArr, bArr2, i, -1, null);
    }

    public AeadParameterSpec(byte[] bArr, byte[] bArr2, int i, int i2, byte[] bArr3) {
        if (bArr != null) {
            byte[] bArr4 = new byte[bArr.length];
            this.key = bArr4;
            System.arraycopy(bArr, 0, bArr4, 0, bArr.length);
        } else {
            this.key = null;
        }
        if (bArr2 != null) {
            byte[] bArr5 = new byte[bArr2.length];
            this.nonce = bArr5;
            System.arraycopy(bArr2, 0, bArr5, 0, bArr2.length);
        } else {
            this.nonce = null;
        }
        this.blockSize = i;
        this.tagLength = i2;
        // Arrays.clone returns null for null, so missing associated data stays null, like a
        // missing key or nonce.
        this.associatedData = Arrays.clone(bArr3);
    }
}
