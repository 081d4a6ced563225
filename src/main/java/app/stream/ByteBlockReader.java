/*
 * Adds a byte array and a count to ByteBlock, passing flag through to it.
 */
package app.stream;

public final class ByteBlockReader extends blocks.ByteBlock {
   public byte[] data;
   public int count;

   public ByteBlockReader(boolean flag) {
      super(flag);
   }
}
