/*
 * Unchecked exception with optional message, extended by InvalidStateException.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public class GenericRuntimeException extends AbstractRuntimeException
{
  public GenericRuntimeException() {}
  public GenericRuntimeException(final String message) { super(message); }
}
