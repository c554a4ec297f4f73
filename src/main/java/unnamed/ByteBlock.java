/*
 * Holds its own copy of a byte range, taken from an array when constructed.
 */
package unnamed;

public final class ByteBlock implements ByteContainer {
   public byte[] bytes;

   public ByteBlock(byte[] source) {
      this(source, 0, source.length);
   }

   public ByteBlock(byte[] source, int offset, int length) {
      this.bytes = new byte[length];
      System.arraycopy(source, offset, this.bytes, 0, length);
   }
}
