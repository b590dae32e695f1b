package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Marks the classes that hold a browser's user-agent version pattern.
 */
public interface BrowserParser {
}
