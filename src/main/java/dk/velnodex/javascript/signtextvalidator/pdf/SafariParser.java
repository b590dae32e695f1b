package dk.velnodex.javascript.signtextvalidator.pdf;

public final class SafariParser implements BrowserParser {
   /**
    * Group 1 captures one digit after "Version/"; group 2 captures the optional Mobile token.
    */
   private RegexPattern safariPattern = RegexPattern.compile("Version\\/([\\d])[\\d.]+ (Mobile\\/[\\w ]+)?Safari");
}
