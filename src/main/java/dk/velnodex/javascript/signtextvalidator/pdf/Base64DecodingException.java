/*
 * Checked EncodingException subtype; CipherEngine.process declares it as its failure.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class Base64DecodingException extends EncodingException
{
  public Base64DecodingException() {}
  public Base64DecodingException(final String message) { super(message); }
}
