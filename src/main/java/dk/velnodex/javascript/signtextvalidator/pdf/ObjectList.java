/*
 * Keeps indirect objects in a raw ArrayList that package code fills; iterateObjects walks them in
 * insertion order.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.ArrayList;

public final class ObjectList {
	final ArrayList objects = new ArrayList();
	
	public final ObjectIterator iterateObjects() {
		return new ObjectIterator(this.objects.iterator());
	}
	
	@Override
	public final String toString() {
		return this.objects.toString();
	}
}
