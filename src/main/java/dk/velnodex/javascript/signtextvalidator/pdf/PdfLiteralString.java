/*
 * Literal string value keeping its text as given; toString wraps it in parentheses without
 * escaping.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfLiteralString extends PdfObject {

	private final String text;

	public PdfLiteralString(String text, SourcePosition position) {
		super(position);

		this.text = text;
	}

	@Override
	public final String toString() {
		return "(" + this.text + ")";
	}

}
