/*
 * Records one place where a reference was found: the enclosing dictionary's Type name, the entry
 * key, and the indirect object holding it.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class ReferenceEntry {

	private final String dictType;
	private final String fieldName;
	private final IndirectObject target;

	ReferenceEntry(String dictType, String fieldName, IndirectObject target) {
		this.dictType = dictType;
		this.fieldName = fieldName;
		this.target = target;
	}

}
