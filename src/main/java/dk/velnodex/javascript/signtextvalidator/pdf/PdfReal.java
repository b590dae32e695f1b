/*
 * Real value stored as a double; prints with Double.toString, such as "0.5" or "1.0E10".
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfReal extends PdfObject {

	private final double value;

	public PdfReal(double value, SourcePosition position) {
		super(position);

		this.value = value;
	}
	
	@Override
	public final String toString() {
		return Double.toString(this.value);
	}

}
