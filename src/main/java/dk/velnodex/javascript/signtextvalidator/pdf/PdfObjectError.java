/*
 * Error about one PDF object, formatted as its message, then the owning object or the trailer,
 * then the source position.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfObjectError extends PdfErrorBase {
    PdfObjectError(PdfErrorReport report, String text,
        IndirectObject object, SourcePosition location)
    {
        super(report);
        
        this.message = text;
        this.object = object;
        this.location = location;
    }
    
    private final String message;
    
    private final IndirectObject object;
    
    private final SourcePosition location;
    
    public final String toString() {
        // Inline objects stand for the trailer, so no object id is shown; the position text is
        // appended with no separator.
        if (!object.inline)
            return message + " in object " + object.id + location;
        else
            return message + " in trailer" + location;
    }
}
