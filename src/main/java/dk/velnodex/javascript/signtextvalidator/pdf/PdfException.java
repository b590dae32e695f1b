/*
 * Checked exception built from either a message or a wrapped cause.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfException extends Exception {

	public PdfException(String msg) {
		super(msg);
	}
	
	public PdfException(Throwable e) {
		super(e);
	}

}
