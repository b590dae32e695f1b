/*
 * Holds three patterns: the digits-and-dots version after "MSIE " and after "rv:", and the integer
 * after "Edge/".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.regex.Pattern;

public final class InternetExplorerParser implements BrowserParser {
   private Pattern msiePattern = Pattern.compile("MSIE ([\\d.]+)");
   private Pattern rvPattern = Pattern.compile("rv:([\\d.]+)");
   private Pattern edgePattern = Pattern.compile("Edge\\/([\\d]+)");
}
