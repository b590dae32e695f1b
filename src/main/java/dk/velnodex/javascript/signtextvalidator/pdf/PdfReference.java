/*
 * Reference value that points to an indirect object by ObjectId; prints as number, generation and
 * R, such as "12 0 R".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfReference extends PdfObject {
	final ObjectId id;

	public PdfReference(int objectNumber, int generation, SourcePosition position) {
		super(position);
		
		this.id = new ObjectId(objectNumber, generation);
	}
	
	//OVERRIDES
	@Override
	public final String toString() {
		return this.id + " R";
	}
}
