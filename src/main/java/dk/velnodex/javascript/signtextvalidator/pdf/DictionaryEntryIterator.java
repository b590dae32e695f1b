/*
 * Adapts a raw Iterator to hasMore/nextEntry, casting each element to DictionaryEntry, so a source
 * holding anything else throws ClassCastException.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Iterator;

public final class DictionaryEntryIterator {

	private final Iterator source;

	public DictionaryEntryIterator(Iterator source) {
		this.source = source;
	}

	public final boolean hasMore() {
		return source.hasNext();
	}

	public final DictionaryEntry nextEntry() {
		return (DictionaryEntry)source.next();
	}
}
