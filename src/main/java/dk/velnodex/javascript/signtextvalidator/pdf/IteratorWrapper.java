/*
 * Keeps a raw Iterator for package code and adds no methods of its own.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Iterator;

public final class IteratorWrapper {

	final Iterator source;

	IteratorWrapper(Iterator source) {
		this.source = source;
	}
}
