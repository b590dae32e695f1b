/*
 * Handles the FlateDecode filter by copying the requested byte range and passing it to a
 * PredictorFilter built from the parameters; any exception is wrapped in PdfException.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class FlateFilter extends StreamFilter {
  @Override public final byte[] decode(PdfDictionary parms, byte[] data, int offset, int length) throws PdfException {
    try {
      data = ByteRangeCopier.copy(data, offset, length);
      return new PredictorFilter(parms).decode(data);
    } catch (Exception e) {
      throw new PdfException(e);
    }
  }

  @Override public final String filterName() {
    return "FlateDecode";
  }
}
