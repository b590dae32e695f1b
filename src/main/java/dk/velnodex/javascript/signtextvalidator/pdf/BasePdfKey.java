/*
 * Abstract base for PDF key objects whose equality and hash code come entirely from the value
 * returned by key(), so subclasses only supply that key.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class BasePdfKey implements PdfKeyed {
    public int hashCode() {
        return key().hashCode();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof BasePdfKey))
            return false;
        return key().equals(((BasePdfKey)o).key());
    }

    public final AsnPrimitive getKey() {
        return key();
    }
    
    public abstract AsnPrimitive key();
}
