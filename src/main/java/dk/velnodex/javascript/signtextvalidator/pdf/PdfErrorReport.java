/*
 * Collects validation errors for one parsed document and renders them as a single message. Entries
 * are added through addError, which wraps each one as an object error holding a reference back to
 * this report. toString then summarises the list.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.ArrayList;

public final class PdfErrorReport {
    PdfErrorReport(PdfDocument document, ReferenceIndex context) {
        this.document = document;
        this.context = context;
    }
    
    private final PdfDocument document;
    
    private final ReferenceIndex context;

    ArrayList errors;
    
    {
            // Runs before the constructor body, so the list exists as soon as any instance does.
            errors = new ArrayList();
    };
                    
    final void addError(String text, IndirectObject object, SourcePosition p) {
        errors.add(new PdfObjectError(this, text, object, p));
    }
    
    private PdfErrorBase getError(int i) {
        return (PdfErrorBase)errors.get(i);
    }
    
    public final String toString() {
        // Special case for no or a single error
        if (errors.size() == 0)
            return "OK";
        else if (errors.size() == 1)
            return getError(0).toString();
        
        // Create list of all errors:
        StringBuilder sb = new StringBuilder();
        // For example, errors A and B produce this header line, then "  A" and "  B", each ending
        // in a newline.
        sb.append("Multiple errors:\n");
        for (int i = 0; i < errors.size(); i++) {
            appendIndent(sb);
            sb.append(getError(i).toString());
            sb.append('\n');
        }
        return sb.toString();
    }
    
    private static void appendIndent(StringBuilder sb) {
        final int indent = 2;
        for (int i = 0; i < indent; i++)
            sb.append(' ');
    }
}
