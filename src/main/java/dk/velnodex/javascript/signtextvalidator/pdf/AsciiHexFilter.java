/*
 * Decodes hexadecimal text into bytes for the ASCIIHexDecode filter. Whitespace is skipped, digits
 * of either case are paired with the high nibble first, and '>' ends the data. An odd digit count
 * or a missing '>' raises PdfException.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;

public final class AsciiHexFilter extends StreamFilter {
  @Override public final byte[] decode(PdfDictionary parms, byte[] data, int offset, int length) throws PdfException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // The value -1 means no high nibble is pending; otherwise it holds the first digit of the
    // current pair.
    int high = -1;
    boolean eodFound = false;
    for (int i = offset; i < offset + length; i++) {
      if (PdfTokenizer.isWhitespace(data[i])) continue;
      int digit;
      if (data[i] >= 48 && data[i] <= 57) { // 0-9
        digit = data[i] - 48;

      } else if (data[i] >= 97&& data[i] <= 102) { // a-f
        digit = data[i] - 97 + 10;
      } else if (data[i] >= 65&& data[i] <= 70) { // A-F
        digit = data[i] - 65 + 10;
      } else if (data[i] == 62) { // >
        eodFound = true;
        break;
      } else {
        throw new PdfException("Bad data in ASCIIHexDecode stream");
      }
      if (high == -1) {
        high = digit;
      } else {
        // For example, '4' followed by 'A' gives (4 << 4) + 10 = 0x4A.
        byte value = (byte)((high << 4) + digit);
        high = -1;
        output.write(value);
      }
    }
    // This check runs before the end-marker check, so input with an odd digit count is reported as
    // odd even when '>' is missing.
    if (high != -1) throw new PdfException("Odd number of characters in ASCIIHexDecode stream");
    if (!eodFound) throw new PdfException("Expected > symbol at end of ACIIHexDecode stream");
    return output.toByteArray();
  }

  @Override public final String filterName() {
    return "ASCIIHexDecode";
  }
}
