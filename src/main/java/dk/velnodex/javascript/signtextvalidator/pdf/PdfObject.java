/*
 * Base class for parsed values, each recording where in the source it came from.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class PdfObject {
	final SourcePosition position;
	
	public PdfObject(SourcePosition position) {
		this.position = position;
	}
}
