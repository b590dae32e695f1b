package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Unchecked exception carrying a message; getDefaultParams returns the fixed code
 * ErrorCode.APPLET_PARAMS02.
 */
public final class AppletParameters extends AbstractRuntimeException
{
  public AppletParameters(final String param) {
    super(param);
  }

  public static ErrorCode getDefaultParams() {
    return ErrorCode.APPLET_PARAMS02;
  }
}
