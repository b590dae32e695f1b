/*
 * Accumulates ReferenceEntry records for one referenced object in the order they are added,
 * keeping duplicates; toString prints the list.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.ArrayList;

public final class ReferenceList {

	private final ArrayList references = new ArrayList();

	public final void addReference(String dictType, String dictKey, IndirectObject obj) {
		this.references.add(new ReferenceEntry(dictType, dictKey, obj));
	}

	@Override
	public final String toString() {
		return references.toString();
	}

}
