/*
 * Boolean value with its source position; prints as true or false.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfBoolean extends PdfObject {
	
	private final boolean value;

	public PdfBoolean(boolean value, SourcePosition position) {
		super(position);
		this.value = value;
	}


	@Override
	public final String toString() {
		return Boolean.toString(this.value);
	}

}
