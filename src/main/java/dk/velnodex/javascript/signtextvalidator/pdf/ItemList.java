package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.List;

public final class ItemList {

	final List items;

	/**
	 * Private; the package constructor below calls it.
	 */
	private ItemList(List items) {
		this.items = items;
	}

	ItemList(List items, byte ignored) {
		// The byte argument only picks this constructor.
		this(items);
	}

	@Override
	public final String toString() {
		return items.toString();
	}

}
