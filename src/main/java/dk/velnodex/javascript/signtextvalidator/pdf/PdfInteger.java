/*
 * Integer value with its source position; PdfDictionary's integer getters read value directly.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfInteger extends PdfObject {

	final int value;

	public PdfInteger(int value, SourcePosition position) {
		super(position);

		this.value = value;
	}

	@Override
	public final String toString() {
		return Integer.toString(this.value);
	}

}
