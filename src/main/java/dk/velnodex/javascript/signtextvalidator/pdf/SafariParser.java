/*
 * Holds a pattern that captures the first digit after "Version/" and an optional "Mobile/" part
 * before "Safari".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.regex.Pattern;

public final class SafariParser implements BrowserParser {
   private Pattern safariPattern = Pattern.compile("Version\\/([\\d])[\\d.]+ (Mobile\\/[\\w ]+)?Safari");
}
