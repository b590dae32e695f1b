/*
 * Checked exception whose message is followed by the position text, such as " at position 42";
 * position must not be null.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfSyntaxException extends Exception {

	public PdfSyntaxException(String message, SourcePosition position) {
		super(message + position.toString());
	}
	
	public PdfSyntaxException(String message, Throwable e, SourcePosition position) {
		super(message + position.toString(), e);
	}
}
