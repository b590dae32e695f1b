/*
 * Holds dictionary entries in a raw HashMap that package code fills directly and getEntry reads by
 * String key.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.HashMap;

public final class DictionaryMap {
	final HashMap entries = new HashMap();

	public final PdfObject getEntry(String key) {
		// Lookup uses a String key, and a String never equals a PdfName, so entries must be stored
		// under the plain name string; a miss returns null.
		DictionaryEntry entry = (DictionaryEntry)entries.get(key);
		if (entry != null) return entry.value;
		return null;
	}
	
	@Override
	public final String toString() {
		return this.entries.values().toString();
	}
}
