/*
 * Parses encoded bytes into an RSA modulus and public exponent.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

public final class RsaPublicKey extends AsnObject
{
  public BigInteger modulus;
  public BigInteger publicExponent;

  /**
   * The input must be a constructed object whose first two elements are integers, modulus first;
   * fewer elements would make the indexing fail.
   */
  public RsaPublicKey(final byte[] spki) throws IOException {
    final ByteArrayInputStream in = new ByteArrayInputStream(spki);
    final Asn1SequenceReader parser = new Asn1SequenceReader(in);
    final AsnPrimitive[] values = parser.readElements();
    modulus = AsnInteger.getInstance(values[0]).toBigInteger();
    publicExponent = AsnInteger.getInstance(values[1]).toBigInteger();
  }
}
