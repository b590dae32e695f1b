/*
 * Holds the caller's list as given, without copying, and prints it with the list's toString.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.List;

public final class ItemList {

	final List items;

	ItemList(List items) {
		this.items = items;
	}

	@Override
	public final String toString() {
		return items.toString();
	}

}
