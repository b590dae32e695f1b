/*
 * Non-final checked exception, extended by Base64DecodingException, with optional message.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public class EncodingException extends AbstractCheckedException
{
  public EncodingException() {}
  public EncodingException(final String message) { super(message); }
}
