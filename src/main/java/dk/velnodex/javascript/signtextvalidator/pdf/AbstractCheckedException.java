/*
 * Base for the checked exceptions here, with an optional message.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class AbstractCheckedException extends Exception
{
  public AbstractCheckedException() {}
  public AbstractCheckedException(final String message) { super(message); }
}
