/*
 * Base for error entries, each holding the report it belongs to.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class PdfErrorBase {
        public PdfErrorBase(PdfErrorReport report) {
            this.report = report;
        }

    private PdfErrorReport report;
}
