/*
 * Final unchecked GenericRuntimeException subtype, with an optional message text.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class InvalidStateException extends GenericRuntimeException
{
  public InvalidStateException() {}
  public InvalidStateException(final String message) { super(message); }
}
