package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Stack;

public final class ObjectWalker {
	Stack stack = new Stack();
	IndirectObject currentObject;
	
	/**
	 * The trailers iterator is pushed last, so it is on top. Empty iterators are not pushed.
	 */
	ObjectWalker(PdfDocument doc) {
		ObjectIterator iter = doc.xref.iterateObjects();
		if (iter.hasMore()) {
			this.stack.push(iter);
		}
		
		iter = doc.trailers.iterateObjects();
		if (iter.hasMore()) {
			this.stack.push(iter);
		}
	}	
}
