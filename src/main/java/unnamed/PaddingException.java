/*
 * Raised by Pkcs7Padding.unpad when the pad bytes are inconsistent.
 */
package unnamed;

public final class PaddingException
  extends CipherException
{
  public PaddingException()
  {
  }
  
  public PaddingException(String message)
  {
    super(message);
  }
}
