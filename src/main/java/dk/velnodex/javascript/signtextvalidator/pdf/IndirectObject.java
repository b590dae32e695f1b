/*
 * Wraps a parsed object either as a numbered indirect object with an ObjectId and position, or,
 * through the package-private constructor, as an inline dictionary with no id.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class IndirectObject {

	final ObjectId         id;
	final PdfObject        object;
	final boolean          inline;
	private final SourcePosition position;

	public IndirectObject(int number, int generation, PdfObject object, SourcePosition position) {
		this.position = position;
		
		this.id = new ObjectId(number, generation);
		this.object = object;
		this.inline = false;
	}

	@SuppressWarnings("unused")
	IndirectObject(PdfDictionary dict) {
		// Inline objects carry a null id, so toString prints "null" before the object.
		this.id = null;
		this.object = dict;
		this.inline = true;
		// The position is taken from the dictionary itself, so dict must not be null.
		this.position = dict.position;
	}

	//OVERRIDES:
	
	@Override
	public final String toString() {
		return this.id + " " + this.object;
	}

}
