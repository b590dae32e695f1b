/*
 * Array value holding the caller's item list as given; prints with the list's toString, such as
 * "[1, /A]".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.List;

public final class PdfArray extends PdfObject {

	final List items;

	public PdfArray(List items, SourcePosition position) {
		super(position);

		this.items = items;
	}
	
	@Override
	public final String toString() {
		return this.items.toString();
	}

}
