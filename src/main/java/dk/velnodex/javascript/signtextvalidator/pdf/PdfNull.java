/*
 * Null value with its source position; prints as "<null>".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfNull extends PdfObject {
	public PdfNull(SourcePosition position) {
		super(position);
	}
	
	//OVERRIDES:
	
	@Override
	public final String toString() {
		return "<null>";
	}
}
