/*
 * Pairs a name key with its parsed value; toString prints key, a space, then value, such as "/Type
 * /Page".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class DictionaryEntry {

	final PdfName key;
	final PdfObject value;

	public DictionaryEntry(PdfName key, PdfObject value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final String toString() {
		return this.key + " " + this.value;
	}

}
