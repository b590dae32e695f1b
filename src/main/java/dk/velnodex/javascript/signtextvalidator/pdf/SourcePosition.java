/*
 * Describes where a parsed value came from: a plain offset, an offset nested in a parent position,
 * or a whole stream. toString builds the text appended to PdfSyntaxException messages.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class SourcePosition {

	private final int          offset;
	private final SourcePosition parent;
	private final PdfStream    source;
	
	public SourcePosition(int offset) {
		this.offset = offset;
		this.parent = null;
		this.source = null;
	}
	
	public SourcePosition(PdfStream source) {
		// -1 marks the stream form; toString relies on it to pick the stream branch.
		this.offset = -1;
		this.parent = null;
		this.source = source;
	}
	
	public SourcePosition(SourcePosition parent, int offset) {
		this.offset = offset;
		this.parent = parent;
		this.source = null;
	}

	//OVERRIDES:
	
	@Override
	public final String toString() {
		if (this.parent != null) {
			// Nested positions print innermost first, such as " at position 5 at position 120".
			return " at position " + this.offset + this.parent.toString();
		}

		else if (this.offset != -1) {
			return " at position " + this.offset;
		}
		
		else {
			// Appends the stream's own position text after "starting".
			return " in stream starting" + this.source.position;
		}
	}
}
