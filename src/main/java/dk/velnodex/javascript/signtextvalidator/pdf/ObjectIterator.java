/*
 * Adapts a raw Iterator to hasMore/nextObject, casting each element to IndirectObject; ObjectList
 * and XrefTable hand it their iterators.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Iterator;

public final class ObjectIterator {

	private final Iterator source;

	@SuppressWarnings("rawtypes")
	ObjectIterator(Iterator source) {
		this.source = source;
	}

	public final boolean hasMore() {
		return this.source.hasNext();
	}

	public final IndirectObject nextObject() {
		return (IndirectObject)this.source.next();
	}
}
