/*
 * Converts between bytes and Base64 text using a fixed 64-character alphabet with '=' padding. The
 * decode table is the inverse of the encode table and is filled once in the constructor. Encoding
 * writes four characters per three bytes and pads the last group. Decoding ignores whitespace
 * between groups and at the end, then decodes the last four characters separately according to
 * their padding.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.IOException;
import java.io.OutputStream;

final class Base64Codec
{
  /**
   * Standard alphabet: index 0..63 maps to A-Z, a-z, 0-9, '+', '/'.
   */
  private byte[] encodeTable = { 
    (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G',
    (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N', (byte)'O',
    (byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U', (byte)'V',
    (byte)'W', (byte)'X', (byte)'Y', (byte)'Z', (byte)'a', (byte)'b', (byte)'c',
    (byte)'d', (byte)'e', (byte)'f', (byte)'g', (byte)'h', (byte)'i', (byte)'j',
    (byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p', (byte)'q',
    (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v', (byte)'w', (byte)'x',
    (byte)'y', (byte)'z', (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4',
    (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'+', (byte)'/',
  };
  private byte padByte = (byte)'=';
  /**
   * Indexed by character code; every alphabet byte is below 128, so each fits.
   */
  private byte[] decodeTable = new byte[128];

  private void buildDecodeTable() {
    for (int i = 0; i < 64; i++) {
      decodeTable[encodeTable[i]] = (byte) i;
    }
  }

  public Base64Codec() {
    buildDecodeTable();
  }

  /**
   * Encodes the first length bytes of data and returns the number of characters written.
   */
  public final int encode(final byte[] data, final int length, final OutputStream out) throws IOException {
    final int mod = length % 3;
    final int dataLength = length - mod;
    for (int i = 0; i < dataLength; i += 3) {
      final int a = data[i] & 0xff;
      final int b = data[i + 1] & 0xff;
      final int c = data[i + 2] & 0xff;
      // Splits 24 bits into four 6-bit indexes. Example: "Man" (77, 97, 110) gives 19, 22, 5 and
      // 46, which is "TWFu".
      final int aa = (a >>> 2) & 63;
      final int ab = (a << 4 | b >>> 4) & 63;
      final int bb = (b << 2 | c >>> 6) & 63;
      final int cb = c & 63;
      out.write(encodeTable[aa & 0xff]);
      out.write(encodeTable[ab & 0xff]);
      out.write(encodeTable[bb & 0xff]);
      out.write(encodeTable[cb & 0xff]);
    }
    // One leftover byte becomes two characters plus "==" (77 gives "TQ=="); two leftover bytes
    // become three characters plus "=".
    switch (mod) {
      case 1:
        final int tailAa, tailAb;

        final int a = data[dataLength] & 0xff;

        tailAa = (a >>> 2) & 63;
        tailAb = (a << 4) & 63;

        out.write(encodeTable[tailAa & 0xff]);
        out.write(encodeTable[tailAb & 0xff]);
        out.write(padByte);
        out.write(padByte);
        break;

      case 2:
        final int tailBa, tailBb, tailBc;

        final int ba = data[dataLength] & 0xff;
        final int bb = data[dataLength + 1] & 0xff;

        tailBa = (ba >>> 2) & 63;
        tailBb = (ba << 4 | bb >>> 4) & 63;
        tailBc = (bb << 2) & 63;

        out.write(encodeTable[tailBa & 0xff]);
        out.write(encodeTable[tailBb & 0xff]);
        out.write(encodeTable[tailBc & 0xff]);
        out.write(padByte);
    }
    // Example: 5 bytes gives dataLength 3 and mod 2, so 4 + 4 = 8.
    final int encodedLength = (dataLength / 3 << 2) + (mod == 0 ? 0 : 4);

    return encodedLength;
  }

  private static boolean isWhitespace(final char c) {
    return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
  }

  /**
   * Returns the number of bytes written. After trailing whitespace is removed, the text must still
   * hold at least four characters, because the last group is always read at lengthBytes - 4.
   */
  public final int decode(final String data, final OutputStream out) throws IOException {
    int outLen = 0;

    int endIndex = data.length();
    while (endIndex > 0) {
      final char ch = data.charAt(endIndex - 1);
      if (!isWhitespace(ch))
        break;
      endIndex--;
    }

    final int lengthBytes = endIndex;
    // Every group before the final four characters is decoded in the loop; the final group is left
    // to the padding checks below.
    final int lastGroupStart = lengthBytes - 4;

    int i = skipWhitespace(data, 0, lastGroupStart);

    while (i < lastGroupStart) {
      final byte b1 = decodeTable[data.charAt(i++)];
      i = skipWhitespace(data, i, lastGroupStart);
      final byte b2 = decodeTable[data.charAt(i++)];
      i = skipWhitespace(data, i, lastGroupStart);
      final byte b3 = decodeTable[data.charAt(i++)];
      i = skipWhitespace(data, i, lastGroupStart);
      final byte b4 = decodeTable[data.charAt(i++)];

      // The table values are 0..63; the & 0xff keeps only the low byte of each shifted
      // combination.
      int value = b1 << 2 | b2 >> 4;
      out.write(value & 0xff);
      value = b2 << 4 | b3 >> 2;
      out.write(value & 0xff);
      value = b3 << 6 | b4;
      out.write(value & 0xff);

      outLen += 3;
      i = skipWhitespace(data, i, lastGroupStart);
    }
    final char a = data.charAt(lengthBytes - 4);
    final char b = data.charAt(lengthBytes - 3);
    final char c = data.charAt(lengthBytes - 2);
    final char d = data.charAt(lengthBytes - 1);
    final int fromLength;
    // '=' in the third position means one byte; '=' only in the fourth means two bytes; otherwise
    // three. Example: "TQ==" gives (19<<2 | 16>>4) = 77.
    if (c == padByte) {

      final byte b1 = decodeTable[a];
      final byte b2 = decodeTable[b];

      int value = b1 << 2 | b2 >> 4;
      out.write(value & 0xff);

      fromLength = 1;
    } else if (d == padByte) {

      final byte b1 = decodeTable[a];
      final byte b2 = decodeTable[b];
      final byte b3 = decodeTable[c];

      int value = b1 << 2 | b2 >> 4;
      out.write(value & 0xff);

      value = b2 << 4 | b3 >> 2;
      out.write(value & 0xff);

      fromLength = 2;
    } else {

      final byte b1 = decodeTable[a];
      final byte b2 = decodeTable[b];
      final byte b3 = decodeTable[c];
      final byte b4 = decodeTable[d];

      int value = b1 << 2 | b2 >> 4;
      out.write(value & 0xff);

      value = b2 << 4 | b3 >> 2;
      out.write(value & 0xff);

      value = b3 << 6 | b4;
      out.write(value & 0xff);

      fromLength = 3;
    }
    return outLen + fromLength;
  }

  /**
   * Stops at endIndex, so whitespace is never skipped into the final group.
   */
  private static int skipWhitespace(final String data, int index, final int endIndex) {
    while (index < endIndex) {
      final char ch = data.charAt(index);
      if (!isWhitespace(ch))
        break;
      index++;
    }
    return index;
  }
}
