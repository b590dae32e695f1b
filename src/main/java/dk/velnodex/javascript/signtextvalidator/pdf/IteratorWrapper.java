package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Iterator;

public final class IteratorWrapper {

	final Iterator source;

	/**
	 * Private, so instances come only from code inside this class.
	 */
	private IteratorWrapper(Iterator source) {
		this.source = source;
	}
}
