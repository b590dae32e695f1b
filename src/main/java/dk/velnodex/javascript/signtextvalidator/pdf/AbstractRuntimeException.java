package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Unchecked root of GenericRuntimeException, InvalidStateException and AppletParameters.
 */
public abstract class AbstractRuntimeException extends RuntimeException
{
  public AbstractRuntimeException() {}
  public AbstractRuntimeException(final String message) { super(message); }
}
