/*
 * Identifies an indirect object by object number and generation, with value equality so it works
 * as a hash key.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Little class for object IDs
 */
public final class ObjectId {
	private final int objectNumber;
	private final int generation;

	public ObjectId(int objectNumber, int generation) {
		this.objectNumber = objectNumber;
		this.generation = generation;
	}

	// OVERRIDES:

	@Override
	public final int hashCode() {
		// Generation is mixed in first, then number: id 12 0 gives (31 + 0) * 31 + 12 = 973.
		int result = 31 + this.generation;
		result = result * 31 + this.objectNumber;
		return result;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		if (other == null) return false;
		if (!(other instanceof ObjectId)) return false;
		
		ObjectId id = (ObjectId)other;
		// Equal only when both generation and number match, consistent with hashCode.
		if (this.generation != id.generation) return false;
		if (this.objectNumber != id.objectNumber) return false;
		
		return true;
	}
	
	@Override
	public final String toString() {
		// Prints number then generation, such as "12 0"; PdfReference appends " R".
		return this.objectNumber + " " + this.generation;
	}

}
