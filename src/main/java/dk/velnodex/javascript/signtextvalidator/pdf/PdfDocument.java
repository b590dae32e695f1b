package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Holds the objects keyed by id and the separate list of trailers.
 */
public final class PdfDocument {
	final XrefTable xref;
	final ObjectList trailers;
	
	public PdfDocument(XrefTable xref, ObjectList trailers) {
		this.xref = xref;
		this.trailers = trailers;
	}
}
