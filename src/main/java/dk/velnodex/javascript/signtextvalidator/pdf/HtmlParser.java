package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

/**
 * Checks that an HTML signtext holds passive markup only: whitelisted elements and attributes,
 * properly nested, with comments, a doctype and known character references. parse reads the text
 * once and stops at the first fault.
 */
public final class HtmlParser {

    /**
     * The first fault, followed by its position as SourcePosition prints it. Null until parse
     * finds one.
     */
    public String errorMessage;

    private String html;

    private static final Set ELEMENTS = CryptoUtil.unmodifiableSetOf(
        "html", "head", "title", "body", "p", "div", "span", "br", "hr", "h1", "h2", "h3", "h4",
        "h5", "h6", "b", "i", "u", "em", "strong", "small", "big", "sub", "sup", "tt", "pre",
        "blockquote", "center", "font", "ul", "ol", "li", "dl", "dt", "dd", "table", "caption",
        "thead", "tbody", "tfoot", "tr", "th", "td");

    /**
     * Allowed on any allowed element.
     */
    private static final Set ATTRIBUTES = CryptoUtil.unmodifiableSetOf(
        "align", "valign", "width", "height", "border", "cellpadding", "cellspacing", "colspan",
        "rowspan", "bgcolor", "color", "size", "face", "type", "start", "nowrap");

    /**
     * Elements that take no end tag.
     */
    private static final Set EMPTY_ELEMENTS = CryptoUtil.unmodifiableSetOf("br", "hr");

    /**
     * The HTML 4 Latin-1 entities, in code point order from 160 (nbsp) to 255 (yuml).
     */
    private static final String[] LATIN1_ENTITIES = {
        "nbsp", "iexcl", "cent", "pound", "curren", "yen", "brvbar", "sect", "uml", "copy", "ordf",
        "laquo", "not", "shy", "reg", "macr", "deg", "plusmn", "sup2", "sup3", "acute", "micro",
        "para", "middot", "cedil", "sup1", "ordm", "raquo", "frac14", "frac12", "frac34", "iquest",
        "Agrave", "Aacute", "Acirc", "Atilde", "Auml", "Aring", "AElig", "Ccedil", "Egrave",
        "Eacute", "Ecirc", "Euml", "Igrave", "Iacute", "Icirc", "Iuml", "ETH", "Ntilde", "Ograve",
        "Oacute", "Ocirc", "Otilde", "Ouml", "times", "Oslash", "Ugrave", "Uacute", "Ucirc", "Uuml",
        "Yacute", "THORN", "szlig", "agrave", "aacute", "acirc", "atilde", "auml", "aring", "aelig",
        "ccedil", "egrave", "eacute", "ecirc", "euml", "igrave", "iacute", "icirc", "iuml", "eth",
        "ntilde", "ograve", "oacute", "ocirc", "otilde", "ouml", "divide", "oslash", "ugrave",
        "uacute", "ucirc", "uuml", "yacute", "thorn", "yuml"};

    /**
     * Character entity names to code points, walked one character at a time.
     */
    private static final PrefixTree ENTITIES;

    static {
        HashMap<String, Integer> entities = new HashMap<>();
        entities.put("amp", 38);
        entities.put("lt", 60);
        entities.put("gt", 62);
        entities.put("quot", 34);
        entities.put("apos", 39);
        for (int i = 0; i < LATIN1_ENTITIES.length; i++) {
            entities.put(LATIN1_ENTITIES[i], 160 + i);
        }
        entities.put("euro", 8364);
        entities.put("ndash", 8211);
        entities.put("mdash", 8212);
        entities.put("lsquo", 8216);
        entities.put("rsquo", 8217);
        entities.put("ldquo", 8220);
        entities.put("rdquo", 8221);
        entities.put("bull", 8226);
        entities.put("hellip", 8230);
        ENTITIES = new PrefixTree(entities);
    }

    /**
     * Returns true when the whole text is valid; otherwise errorMessage tells the first fault.
     */
    public boolean parse(String html) {
        this.html = html;
        // Start offsets of the open elements, innermost on top.
        Stack open = new Stack();
        // Each step returns the offset after what it read, or -1 once it has found a fault.
        int pos = 0;
        while (pos >= 0 && pos < html.length()) {
            if (html.charAt(pos) == '&') {
                pos = readReference(pos, html.length());
            } else if (html.charAt(pos) != '<') {
                pos++;
            } else if (html.startsWith("<!--", pos)) {
                int end = html.indexOf("-->", pos + 4);
                pos = end < 0 ? fail("Comment is not closed", pos) : end + 3;
            } else if (html.regionMatches(true, pos, "<!DOCTYPE", 0, 9)) {
                int end = html.indexOf('>', pos);
                pos = end < 0 ? fail("Unfinished tag", pos) : end + 1;
            } else if (html.startsWith("</", pos)) {
                pos = readEndTag(pos, open);
            } else {
                pos = readStartTag(pos, open);
            }
        }
        if (pos >= 0 && !open.empty()) {
            int start = ((Integer) open.peek()).intValue();
            pos = fail("Tag '" + nameAt(start + 1) + "' is not closed", start);
        }
        return pos >= 0;
    }

    private int readStartTag(int start, Stack open) {
        String name = nameAt(start + 1);
        if (name.length() == 0) {
            return fail("Invalid markup", start);
        }
        if (!ELEMENTS.contains(name)) {
            return fail("Tag '" + name + "' is not allowed", start);
        }
        int pos = start + 1 + name.length();
        while (true) {
            pos = skipWhitespace(pos);
            if (pos >= html.length()) {
                return fail("Unfinished tag", start);
            }
            if (html.charAt(pos) == '>') {
                if (!EMPTY_ELEMENTS.contains(name)) {
                    open.push(Integer.valueOf(start));
                }
                return pos + 1;
            }
            // Only br and hr may be written as <br/> and <hr/>.
            if (html.startsWith("/>", pos) && EMPTY_ELEMENTS.contains(name)) {
                return pos + 2;
            }
            String attribute = nameAt(pos);
            if (attribute.length() == 0) {
                return fail("Invalid markup", pos);
            }
            if (!ATTRIBUTES.contains(attribute)) {
                return fail("Attribute '" + attribute + "' is not allowed", pos);
            }
            pos = skipWhitespace(pos + attribute.length());
            if (pos < html.length() && html.charAt(pos) == '=') {
                pos = readValue(skipWhitespace(pos + 1));
                if (pos < 0) {
                    return pos;
                }
            }
        }
    }

    /**
     * Reads a quoted or unquoted attribute value and checks its character references.
     */
    private int readValue(int pos) {
        char quote = pos < html.length() ? html.charAt(pos) : 0;
        if (quote == '"' || quote == '\'') {
            int end = html.indexOf(quote, pos + 1);
            if (end < 0) {
                return fail("Quoted value is not closed", pos);
            }
            return checkReferences(pos + 1, end) ? end + 1 : -1;
        }
        int end = pos;
        while (end < html.length() && html.charAt(end) != '>' && !CharClasses.isWhitespace(html.charAt(end))) {
            end++;
        }
        return checkReferences(pos, end) ? end : -1;
    }

    private boolean checkReferences(int pos, int end) {
        while (pos >= 0 && pos < end) {
            pos = html.charAt(pos) == '&' ? readReference(pos, end) : pos + 1;
        }
        return pos >= 0;
    }

    private int readEndTag(int start, Stack open) {
        String name = nameAt(start + 2);
        if (name.length() == 0) {
            return fail("Invalid markup", start);
        }
        int pos = skipWhitespace(start + 2 + name.length());
        if (pos >= html.length()) {
            return fail("Unfinished tag", start);
        }
        if (html.charAt(pos) != '>') {
            return fail("Invalid markup", pos);
        }
        // End tags close the innermost open element only.
        if (open.empty() || !name.equals(nameAt(((Integer) open.peek()).intValue() + 1))) {
            return fail("Unexpected end tag '" + name + "'", start);
        }
        open.pop();
        return pos + 1;
    }

    /**
     * Reads &name;, &#N; or &#xH; starting at the '&', without reading at or past end.
     */
    private int readReference(int amp, int end) {
        int pos = amp + 1;
        if (pos < end && html.charAt(pos) == '#') {
            pos++;
            int radix = 10;
            if (pos < end && (html.charAt(pos) == 'x' || html.charAt(pos) == 'X')) {
                radix = 16;
                pos++;
            }
            int digitsStart = pos;
            int value = 0;
            // Digits past the largest code point stop the loop, so the value cannot overflow.
            while (pos < end && html.charAt(pos) < 128 && Character.digit(html.charAt(pos), radix) >= 0
                    && value <= Character.MAX_CODE_POINT) {
                value = value * radix + Character.digit(html.charAt(pos), radix);
                pos++;
            }
            if (pos > digitsStart && pos < end && html.charAt(pos) == ';' && Character.isValidCodePoint(value)) {
                return pos + 1;
            }
        } else {
            PrefixTree node = ENTITIES;
            while (node != null && pos < end && html.charAt(pos) != ';') {
                node = node.getChild(html.charAt(pos));
                pos++;
            }
            if (node != null && node.terminal && pos < end) {
                return pos + 1;
            }
        }
        return fail("Invalid character reference", amp);
    }

    /**
     * The lower-cased name of letters and then digits at pos, or "" when no letter is there.
     */
    private String nameAt(int pos) {
        int end = pos;
        while (end < html.length() && (isLetter(html.charAt(end)) || (end > pos && isDigit(html.charAt(end))))) {
            end++;
        }
        return html.substring(pos, end).toLowerCase(Locale.ROOT);
    }

    private static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private int skipWhitespace(int pos) {
        while (pos < html.length() && CharClasses.isWhitespace(html.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    private int fail(String message, int offset) {
        errorMessage = message + new SourcePosition(offset);
        return -1;
    }
}
