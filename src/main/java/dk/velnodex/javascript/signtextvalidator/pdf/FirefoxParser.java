package dk.velnodex.javascript.signtextvalidator.pdf;

public final class FirefoxParser implements BrowserParser {
   /**
    * Group 1 captures the digits after "Firefox/".
    */
   private RegexPattern firefoxVersionPattern = RegexPattern.compile("Firefox\\/([\\d]+)");
}
