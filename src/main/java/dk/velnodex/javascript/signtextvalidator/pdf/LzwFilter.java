/*
 * Handles the LZWDecode filter. The byte range is decoded by LzwDecoder into a buffer, and the
 * result is then passed through a PredictorFilter built from the same parameters.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class LzwFilter extends StreamFilter {
  @Override public final byte[] decode(PdfDictionary parms, byte[] data, int offset, int length) throws PdfException {
    try {
      int earlyChange;
      // EarlyChange defaults to 1; any other value turns the decoder's early-change flag off.
      earlyChange = parms.getIntOrDefault("EarlyChange", 1);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      new LzwDecoder().decode(Arrays.copyOfRange(data, offset, offset + length), 0, output, earlyChange == 1);
      byte[] decoded = output.toByteArray();
      return new PredictorFilter(parms).decode(decoded);
    } catch (PdfSyntaxException | RuntimeException e) {
      // The decoder refuses bad or cut-off codes with a RuntimeException.
      throw new PdfException(e);
    }
  }

  @Override public final String filterName() {
    return "LZWDecode";
  }
}
