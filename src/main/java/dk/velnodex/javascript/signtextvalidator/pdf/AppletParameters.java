package dk.velnodex.javascript.signtextvalidator.pdf;

public final class AppletParameters extends ParameterBase
{
  public AppletParameters(final String param) {
    super(param);
  }

  /**
   * Always the APPLET_PARAMS02 constant, whatever any instance was given.
   */
  public static AppletParamSet getDefaultParams() {
    return AppletParamSet.APPLET_PARAMS02;
  }
}
