/*
 * Checks HTML.validate, which returns null for an accepted signtext and otherwise one message
 * naming the fault and a zero-based character position. The cases cover how markup is read, the
 * element and attribute whitelists, nesting and character references. Each case runs through two
 * helpers that pass the input as the assertion message, so a failure shows which document broke.
 */
package dk.velnodex.javascript.signtextvalidator;

import static org.junit.Assert.*;

import org.junit.Test;

public class HTMLTest {

    private static void assertValid(String html) {
        assertNull(html, HTML.validate(html));
    }

    private static void assertFault(String message, String html) {
        assertEquals(html, message, HTML.validate(html));
    }

    @Test
    public void validatesAPassiveSigntextAndReportsAFault() {
        assertValid("<!DOCTYPE html>\n<html><head><title>Aftale</title></head><body bgcolor=\"#ffffff\">"
            + "<!-- signtext --><h1 align=center>K&oslash;b</h1><p>Bl&aring;b&aelig;r &#248; &#xE5;"
            + "<font face='Arial' size=\"2\">tekst</font><br/></p><table border=\"1\"><tr><td nowrap>1</td></tr>"
            + "</table><ul><li>one</li></ul><hr></body></html>");
        // The script start tag begins at position 9, after the 3 characters of <p>, the 2 of hi
        // and the 4 of </p>.
        assertFault("Tag 'script' is not allowed at position 9", "<p>hi</p><script>alert(1)</script>");
    }

    @Test
    public void readsOnlyTagsCommentsAndDoctypes() {
        // Tag and attribute names are case-insensitive and spaces may surround the equals sign.
        // Text may hold -- and >, and the content of a comment is not read as tags.
        assertValid("<!doctype html><P ALIGN = 'left' >a -- b > c</p><!-- <script> --><br /><HR/>");
        assertFault("Invalid markup at position 2", "a < b");
        assertFault("Invalid markup at position 0", "<?xml version=\"1.0\"?>");
        assertFault("Invalid markup at position 0", "<!ENTITY x>");
        // Position 12 is the second opening quote, right after the 12 characters of <p align="1".
        assertFault("Invalid markup at position 12", "<p align=\"1\"\"b\">");
        // End tags take no attributes; the x sits at position 7.
        assertFault("Invalid markup at position 7", "<p></p x>");
        assertFault("Unfinished tag at position 3", "<p><b align=\"left\"");
        assertFault("Comment is not closed at position 3", "<p><!-- x </p>");
        // The reported position is that of the unclosed single quote before 2, index 19.
        assertFault("Quoted value is not closed at position 19", "<p align=left size='2>x</p>");
    }

    @Test
    public void allowsOnlyWhitelistedElements() {
        assertValid("<blockquote><center><tt><big><small><sub><sup><pre>x</pre></sup></sub></small></big></tt>"
            + "</center></blockquote><dl><dt>a</dt><dd>b</dd></dl><table><caption>c</caption><thead><tr><th>h</th>"
            + "</tr></thead><tbody><tr><td>d</td></tr></tbody><tfoot></tfoot></table>");
        assertFault("Tag 'style' is not allowed at position 0", "<STYLE>p {}</STYLE>");
        assertFault("Tag 'img' is not allowed at position 3", "<p><img src=\"a.png\"></p>");
        assertFault("Tag 'a' is not allowed at position 0", "<a href=\"x\">x</a>");
        assertFault("Tag 'iframe' is not allowed at position 0", "<iframe></iframe>");
    }

    @Test
    public void allowsOnlyWhitelistedAttributes() {
        assertValid("<table width=\"100%\" height=10 cellspacing=0 valign=top><tr><td rowspan=2 colspan=\"2\">x</td>"
            + "</tr></table><ol type=\"a\" start=3><li>x</li></ol><font color=red>x</font>");
        assertFault("Attribute 'onclick' is not allowed at position 3", "<p onclick=\"x()\">hi</p>");
        // Attribute names are reported in lower case at the start of the name, here after <p
        // align=x and a space.
        assertFault("Attribute 'onmouseover' is not allowed at position 11", "<p align=x ONMOUSEOVER=y>hi</p>");
        assertFault("Attribute 'style' is not allowed at position 5", "<div style=\"color:red\"></div>");
        // Only the part of data-x before the hyphen appears in the message.
        assertFault("Attribute 'data' is not allowed at position 3", "<p data-x=1></p>");
    }

    @Test
    public void requiresProperNesting() {
        assertValid("<div><p><b><i>x</i></b></p><br><hr></div>");
        assertFault("Tag 'div' is not closed at position 0", "<div><p>x</p>");
        assertFault("Tag 'table' is not closed at position 5", "<div><table><tr><td>x</td></tr>");
        assertFault("Unexpected end tag 'div' at position 8", "<p>x</p></div>");
        // An end tag must match the innermost open element, and here b closes while i is still
        // open.
        assertFault("Unexpected end tag 'b' at position 7", "<b><i>x</b></i>");
        // br and hr accept a self-closing slash but take no end tag. The p in the next case may
        // not self-close.
        assertFault("Unexpected end tag 'br' at position 4", "<br></br>");
        assertFault("Invalid markup at position 2", "<p/>x</p>");
    }

    @Test
    public void acceptsOnlyKnownCharacterReferences() {
        assertValid("&amp;&lt;&gt;&quot;&apos;&nbsp;&AElig;&Oslash;&Aring;&yuml;&frac34;&euro;&ndash;&mdash;"
            + "&lsquo;&rsquo;&ldquo;&rdquo;&bull;&hellip;&#0;&#1114111;&#x10FFFF;&#X41;");
        assertValid("<font face=\"A&amp;B\" color=&lt;>x</font>");
        assertFault("Invalid character reference at position 3", "<p>&bogus; x</p>");
        // A bare ampersand is rejected, and the position is that of the &.
        assertFault("Invalid character reference at position 4", "Tom & Jerry");
        assertFault("Invalid character reference at position 0", "&amp");
        // Named references are case-sensitive and need the closing semicolon.
        assertFault("Invalid character reference at position 0", "&AMP;");
        assertFault("Invalid character reference at position 0", "&;");
        // Numeric references stop at 1114111, the code point 0x10FFFF, which is accepted above in
        // both decimal and hex.
        assertFault("Invalid character reference at position 0", "&#1114112;");
        assertFault("Invalid character reference at position 0", "&#x;");
        assertFault("Invalid character reference at position 0", "&#12a;");
        // References inside attribute values are checked too; &am starts at position 10, just
        // inside the quote.
        assertFault("Invalid character reference at position 10", "<p align=\"&am\">;</p>");
    }
}
