package dk.velnodex.javascript.signtextvalidator.pdf;

public final class ChromeVersionChecker implements CipherParameters
{
  private RegexPattern chromeVersionPattern;

  public ChromeVersionChecker() {
    // Group 1 captures the digits right after the slash and stops at the first non-digit, such as
    // a dot.
    chromeVersionPattern = RegexPattern.compile("Chrome\\/([\\d]+)");
  }
}
