/*
 * Maps each ObjectId to an int offset, boxed as Integer; setting an id again replaces the earlier
 * offset.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.HashMap;

public final class OffsetTable {
	final HashMap offsets = new HashMap();

	public final void setOffset(ObjectId key, int offset) {
		this.offsets.put(key, offset);
	}
	
	@Override
	public final String toString() {
		return this.offsets.toString();
	}
}
