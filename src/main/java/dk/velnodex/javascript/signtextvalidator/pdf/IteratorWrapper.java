package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Iterator;

public final class IteratorWrapper {

	final Iterator source;

	/**
	 * Private; the package constructor below calls it.
	 */
	private IteratorWrapper(Iterator source) {
		this.source = source;
	}

	IteratorWrapper(Iterator source, byte ignored) {
		// The byte argument only picks this constructor.
		this(source);
	}
}
