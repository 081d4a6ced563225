/*
 * Growable bit sequence packed into int words, with bit i stored in word i / 32 at position i &
 * 31. Bits are added only at the end, by appendBit or by appendBits. appendBits writes the chosen
 * low bits of a value most significant first. ensureCapacity grows words as needed before each
 * append.
 */
package bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {
  public BitArray() {
    this.size = 0;
    this.words = new int[1];
  }

  // Leaves the fields unset; the caller fills them in.
  public BitArray(int ignored) {}

  public int size;
  public int[] words;

  public final void appendBit(boolean bit) {
    this.ensureCapacity(this.size + 1);
    if (bit) {
      this.words[this.size / 32] |= 1 << (this.size & 31);
    }

    ++this.size;
  }

  public final void appendBits(int value, int numBits) {
    if (numBits >= 0 && numBits <= 32) {
      this.ensureCapacity(this.size + numBits);

      // For value 5 and numBits 3 this appends 1, 0, 1 in that order.
      for (int numBitsLeft = numBits; numBitsLeft > 0; --numBitsLeft) {
        this.appendBit(((value >> (numBitsLeft - 1)) & 1) == 1);
      }
    } else {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
  }

  public final void ensureCapacity(int size) {
    // Grows only when the words cannot hold size bits: size 33 with one word gives (33 + 31) / 32
    // = 2 words, with the old words copied over.
    if (size > this.words.length << 5) {
      int newWords = (size + 31) / 32;
      int[] newBits = new int[newWords];
      System.arraycopy(this.words, 0, newBits, 0, this.words.length);
      this.words = newBits;
    }
  }

  @Override
  public final Object clone() {
    int[] words = (int[]) this.words.clone();
    int size = this.size;
    BitArray copy = new BitArray(0);
    copy.words = words;
    copy.size = size;
    return copy;
  }

  public final boolean get(int i) {
    return (this.words[i / 32] & (1 << (i & 31))) != 0;
  }

  public final int getByteLength() {
    return (this.size + 7) / 8;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }

    BitArray other = (BitArray) o;

    return this.size == other.size && Arrays.equals(this.words, other.words);
  }

  @Override
  public final int hashCode() {
    int hash = this.size;
    hash = (31 * hash) + Arrays.hashCode(this.words);
    return hash;
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder((1 + this.size) + (this.size / 8));

    for (int i = 0; i < this.size; ++i) {
      // A space precedes every group of eight bits, so size 10 with bits 0 and 9 set prints as "
      // X....... .X".
      if ((i & 7) == 0) {
        result.append(' ');
      }

      result.append(this.get(i) ? 'X' : '.');
    }

    return result.toString();
  }
}
