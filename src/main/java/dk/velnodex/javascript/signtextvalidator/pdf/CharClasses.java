package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.regex.Pattern;

public final class CharClasses
{
  /**
   * Covers 9..13, 28..32, U+1680, U+2000..U+200B except U+2007, U+2028, U+2029 and U+3000; U+00A0
   * is not whitespace here.
   */
  public static boolean isWhitespace(final char c) {
    if(c >= 28 && c <= 32) return true; 
    if(c >= 9 && c <= 13) return true; 
    switch(c) {
      case '\u1680': return true;
      case '\u2028': // Line sep
      case '\u2029': // Paragraph separator
      case '\u3000': // Ideographic space 
        return true;
    }
    // U+2000..U+200B except the figure space U+2007
    if(c >= '\u2000' && c <= '\u200B' && c != 0x2007) return true; 
    return false; 
  }

  static {
    Pattern.compile("\\s+");
  }
}
