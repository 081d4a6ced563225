/*
 * Adds a byte array and a count to ByteBlock, passing flag through to it.
 */
package app.stream;

public final class ByteBlockWriter extends blocks.ByteBlock {
   public byte[] data;
   public int count;

   public ByteBlockWriter(boolean flag) {
      super(flag);
   }
}
