/*
 * Maps each ObjectId to its IndirectObject. Adding an object whose id is already present replaces
 * the earlier one, and findObject returns null for unknown ids. iterateObjects walks the values in
 * HashMap order.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.HashMap;

public final class XrefTable {
	private final HashMap entries = new HashMap();
	
	public final IndirectObject findObject(ObjectId key) {
		return (IndirectObject)this.entries.get(key);
	}

	public final void addObject(IndirectObject obj) {
		this.entries.put(obj.id, obj);
	}
	
	public final ObjectIterator iterateObjects() {
		return new ObjectIterator(this.entries.values().iterator());
	}
	
	@Override
	public final String toString() {
		return this.entries.toString();
	}
}
