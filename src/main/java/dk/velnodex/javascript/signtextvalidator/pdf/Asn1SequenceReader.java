/*
 * Reads one ASN.1 object from a stream and returns the children of that constructed object as an
 * array, in the order they are enumerated. Callers such as RsaPublicKey then index into that
 * array.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class Asn1SequenceReader
{
  private AsnStream parser;
  public Asn1SequenceReader(final InputStream data) {
    parser = new AsnStream(data);
  }
  /**
   * Reads exactly one object per call. A primitive top-level object raises
   * IllegalArgumentException. Each child is cast to AsnPrimitive, so a child of another type would
   * fail the cast.
   */
  public final AsnPrimitive[] readElements() throws IOException {
    final AsnPrimitive object = parser.readObject();
    if (object instanceof AsnConstructed) {
      final AsnConstructed derSequence = (AsnConstructed) object;
      final AsnPrimitive[] arr = new AsnPrimitive[derSequence.elements.size()];
      int i = 0;
      final Enumeration e = derSequence.elements.elements();
      while (e.hasMoreElements()) {
        arr[i] = (AsnPrimitive) e.nextElement();
        i++;
      }
      return arr;
    } else {
      throw new IllegalArgumentException("unknown object in getInstance");
    }
  }
}
