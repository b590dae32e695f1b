/*
 * Static Base64 entry points that delegate to one shared Base64Codec and record each call's
 * elapsed milliseconds in Stats, under code 2 for encoding and code 3 for decoding. The codec is
 * built once in the static block, and its tables are only read after that, so every call uses the
 * same instance.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class Base64
{
  private static final Base64Codec codec;

  public static byte[] decode(final String value) {
    final long start = System.currentTimeMillis();
    // The timing is recorded in finally, so a failed decode is still counted.
    try {
      return decodeToBytes(value);
    } finally {
      Stats.getInstance().record((short) 3, System.currentTimeMillis() - start);
    }
  }

  public static String encode(final byte[] data) {
    // A null input returns null and skips the timing; decode has no such guard.
    if (data == null) {
      return null;
    }

    final long start = System.currentTimeMillis();
    try {
      return encodeToString(data);
    } finally {
      Stats.getInstance().record((short) 2, System.currentTimeMillis() - start);
    }
  }

  private static String encodeToString(final byte[] data) {
    // Four output characters per started group of three bytes, e.g. 5 bytes gives (7/3)<<2 = 8.
    final int capacity = ((data.length + 2) / 3) << 2;
    final ByteArrayOutputStream out = new ByteArrayOutputStream(capacity);
    try {
      codec.encode(data, data.length, out);
    } catch (final IOException e) {
      throw new RuntimeException("exception encoding base64 string: " + e);
    }
    try {
      // The codec writes only alphabet and pad bytes, which read the same as UTF-8.
      return out.toString("UTF-8");
    } catch (final UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  private static byte[] decodeToBytes(final String data) {
    // Upper bound before padding is dropped, e.g. 8 characters gives 6 bytes.
    final int capacity = data.length() / 4 * 3;
    final ByteArrayOutputStream out = new ByteArrayOutputStream(capacity);
    try {
      codec.decode(data, out);
    } catch (final IOException e) {
      throw new RuntimeException("exception decoding base64 string: " + e);
    }
    return out.toByteArray();
  }

  static {
    LibraryLoader.getLogger("Base64");
    codec = new Base64Codec();
  }
}
