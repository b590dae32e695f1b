/*
 * Holds a pattern that captures the integer version after "Firefox/".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.regex.Pattern;

public final class FirefoxParser implements BrowserParser {
   private Pattern firefoxVersionPattern = Pattern.compile("Firefox\\/([\\d]+)");
}
