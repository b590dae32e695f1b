/*
 * Hex string value keeping its text as given; toString wraps that text in angle brackets.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfHexString extends PdfObject {

	private final String text;

	public PdfHexString(String text, SourcePosition position) {
		super(position);

		this.text = text;
	}

	@Override
	public final String toString() {
		return "<" + text + ">";
	}

}
