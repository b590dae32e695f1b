/*
 * Checked exception the random generators throw for size and seed errors.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class CryptoException extends Exception
{
  public CryptoException() {}
  public CryptoException(final String msg) { super(msg); }
}
