package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.regex.Pattern;

/**
 * A compiled regular expression, over java.util.regex.Pattern.
 */
public final class RegexPattern {

    final Pattern pattern;

    private RegexPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Throws PatternSyntaxException for a malformed expression.
     */
    public static RegexPattern compile(String regex) {
        return new RegexPattern(Pattern.compile(regex));
    }
}
