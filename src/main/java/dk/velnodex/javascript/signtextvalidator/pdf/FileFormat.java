package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * The signtext formats that Main can validate.
 */
public enum FileFormat {
    PDF,
    HTML
}
