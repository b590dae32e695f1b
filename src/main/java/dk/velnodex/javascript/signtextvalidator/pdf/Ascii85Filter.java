/*
 * Decodes ASCII85 text into bytes and is registered under the PDF filter name ASCII85Decode.
 * Characters are collected into groups of five base-85 digits, and each full group becomes four
 * big-endian bytes. The letter 'z' stands for four zero bytes, and the '~>' marker ends the data.
 * A trailing group of two to four digits is padded, then yields one byte fewer than its digit
 * count.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;

public final class Ascii85Filter extends StreamFilter {

  @Override public final byte[] decode(PdfDictionary parms, byte[] data, int offset, int length) throws PdfException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // Holds each digit already reduced by 33, so every entry is in the range 0 to 84.
    byte[] group = new byte[5];
    int groupCount = 0;
    boolean eodFound = false;
    for (int i = offset; i < offset + length; i++) {
      if (PdfTokenizer.isWhitespace(data[i])) continue;
      // The range 33..117 covers the characters '!' through 'u', which are the 85 digit
      // characters.
      if (data[i] >= 33 && data[i] <= 117) {
        group[groupCount] = (byte)(data[i] - 33);
        groupCount++;
        if (groupCount == 5) {
          // This is the base-85 value of the group; for example, digits 0,0,0,1,0 give 85, which
          // is written as the bytes 00 00 00 55.
          int value =
              group[0] * 85 * 85 * 85 * 85 + group[1] * 85 * 85 * 85 + group[2] * 85 * 85 + group[3] * 85 + group[4];
          output.write((byte)(value >>> 24));
          output.write((byte)(value >>> 16));
          output.write((byte)(value >>> 8));
          output.write((byte)value);
          groupCount = 0;
        }
      } else if (data[i] == 122) { // z
        output.write((byte)0);
        output.write((byte)0);
        output.write((byte)0);
        output.write((byte)0);
      } else if (data[i] == 126) { // ~
        // Steps past the '~' so the next byte can be checked for '>'; any input after '~>' is
        // ignored.
        i++;
        if (i < offset + length && data[i] == 62) { // ~>
          eodFound = true;
          break;
        } else {
          throw new PdfException("Encountered ~ without > in ASCII85Decode");
        }
      } else {
        throw new PdfException("Bad data in ACII85Decode stream");
      }
    }
    if (!eodFound) throw new PdfException("Expected ~> symbol at end of ACII85Decode stream");
    // A single leftover digit cannot encode even one byte.
    if (groupCount == 1) throw new PdfException("Bad number of characters in ACII85Decode stream");
    if (groupCount >= 2) {
      for (int i = groupCount; i < 5; i++) {
        // Pads with the highest digit (84, from 'u') so the kept bytes come out right; for
        // example, three leftover digits give two bytes.
        group[i] = 'u' - 33;
      }
      int value =
          group[0] * 85 * 85 * 85 * 85 + group[1] * 85 * 85 * 85 + group[2] * 85 * 85 + group[3] * 85 + group[4];
      output.write((byte)(value >>> 24));
      if (groupCount >= 3) output.write((byte)(value >>> 16));
      if (groupCount >= 4) output.write((byte)(value >>> 8));
      if (groupCount >= 5) output.write((byte)value);
    }
    return output.toByteArray();
  }

  @Override public final String filterName() {
    return "ASCII85Decode";
  }
}
