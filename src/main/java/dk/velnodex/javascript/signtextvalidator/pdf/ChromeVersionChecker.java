/*
 * Holds a compiled pattern that captures the digits that follow "Chrome/" in text.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.regex.Pattern;

public final class ChromeVersionChecker implements CipherParameters
{
  private Pattern chromeVersionPattern;

  public ChromeVersionChecker() {
    chromeVersionPattern = Pattern.compile("Chrome\\/([\\d]+)");
  }
}
