/*
 * Builds both ciphers as AesEngine instances before super.initialize.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class SeededRandomGenerator extends DerivedCtrRandomGenerator
{
  /**
   * Order matters: super.initialize calls cipher.init, and cipher is null until it is assigned
   * here.
   */
  @Override
  final void initialize() throws CryptoException {
    cipher = new AesEngine(new byte[32], (byte) 0);
    transformCipher = new AesEngine(new byte[32], (byte) 0);
    super.initialize();
  }

  public SeededRandomGenerator(final byte[] seed) throws CryptoException {
    super(seed);
  }
}
