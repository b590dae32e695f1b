package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Unchecked root of GenericRuntimeException and InvalidStateException.
 */
public abstract class AbstractRuntimeException extends RuntimeException
{
  public AbstractRuntimeException() {}
  public AbstractRuntimeException(final String message) { super(message); }
}
