/*
 * Pads a block so every pad byte holds the pad length, and checks and strips such padding.
 */
package unnamed;

public final class Pkcs7Padding
{
  public final int padWith(byte[] values, int size)
  {
    // For example, length 16 and size 13 write three bytes of 3 and return 3.
    int bytesLeft = values.length - size;
    byte val = (byte)bytesLeft;
    while (size < values.length) {
      values[size++] = val;
    }
    return val;
  }
  
  public final int unpad(byte[] in)
    throws PaddingException
  {
    int last = in[(in.length - 1)] & 0xFF;
    if (last > in.length)
    {
      throw new PaddingException("pad block corrupted");
    }
    for (int i = 1; i <= last; ++i) {
 
      if (in[(in.length - i)] != last)
        throw new PaddingException("pad block corrupted");
    }
    return last;
  }
}
