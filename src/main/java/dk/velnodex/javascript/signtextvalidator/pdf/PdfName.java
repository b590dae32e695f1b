/*
 * Name value whose equality and hash depend only on the name string, ignoring source position;
 * toString adds the leading slash.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfName extends PdfObject {

	final String name;

	public PdfName(String name, SourcePosition position) {
		super(position);

		this.name = name;
	}

	// OVERRIDES:

	@Override
	public final int hashCode() {
		return name.hashCode();
	}

	@Override
	public final boolean equals(Object other) {
		// A PdfName never equals a String, so maps keyed by names must be queried with the same
		// kind of key.
		if (other instanceof PdfName) return name.equals(((PdfName)other).name);

		return false;
	}

	@Override
	public final String toString() {
		return "/" + this.name;
	}

}
