package dk.velnodex.javascript.signtextvalidator.pdf;

public final class InternetExplorerParser implements BrowserParser {
   /**
    * Each pattern's group 1 captures its version text.
    */
   private RegexPattern msiePattern = RegexPattern.compile("MSIE ([\\d.]+)");
   private RegexPattern rvPattern = RegexPattern.compile("rv:([\\d.]+)");
   private RegexPattern edgePattern = RegexPattern.compile("Edge\\/([\\d]+)");
}
