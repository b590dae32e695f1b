/*
 * Checked exception carrying the error report of a failed validation.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfValidationException extends Exception {
    private final PdfErrorReport report;
    
    public PdfValidationException(PdfErrorReport report) {
        // The message is fixed from the report's text at construction.
        super(report.toString());
        this.report = report;
    }
}
