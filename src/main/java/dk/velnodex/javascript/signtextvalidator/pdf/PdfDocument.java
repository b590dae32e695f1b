package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Holds the xref table and the separate list of loose objects.
 */
public final class PdfDocument {
	final XrefTable xref;
	final ObjectList objects;
	
	public PdfDocument(XrefTable xref, ObjectList objects) {
		this.xref = xref;
		this.objects = objects;
	}
}
