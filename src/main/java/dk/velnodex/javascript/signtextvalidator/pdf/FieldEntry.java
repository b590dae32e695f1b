/*
 * Bundles a value with the indirect object that owns it, a label string and a font flag; toString
 * returns only the label, which may be null.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class FieldEntry {

	final PdfObject value;
	final IndirectObject owner;
	final String label;
	final boolean hasFont;

	FieldEntry(PdfObject value, IndirectObject owner, String label, boolean hasFont) {
		this.value = value;
		this.owner = owner;
		this.label = label;
		this.hasFont = hasFont;
	}
	
	@Override
	public final String toString() {
		return this.label;
	};
	
}
