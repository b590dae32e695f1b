/*
 * Counter-mode generator that accepts seed material of any length. It compresses that material
 * into seedLength bytes with a chained encryption under transformCipher, then passes the result to
 * the base reseed. A null seed goes straight to the base update.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class DerivedCtrRandomGenerator extends CtrRandomGenerator
{
  CipherBase transformCipher;

  @Override
  final void reseed(final byte[] providedData) throws CryptoException {
    if (providedData == null) {
      super.reseed(null);
    } else {
      final int requiredSeedByteLength = seedLength;
      final int providedDataByteLength = providedData.length;
      final byte[] keyDataMaterial = new byte[requiredSeedByteLength];
      final int paddingSize = 8;
      // Layout: two 4-byte length fields, then the data, then 0x80, then zeros up to a block
      // boundary. The extra blockSize bytes leave room for that padding.
      final byte[] paddedData = new byte[providedDataByteLength + paddingSize + blockSize];

      writeInt(providedDataByteLength, paddedData, 0);
      writeInt(requiredSeedByteLength, paddedData, 4);

      copy(providedData, 0, paddedData, paddingSize, providedDataByteLength);

      // Example: 48 data bytes puts ix at 56; 0x80 moves it to 57, and the zero padding brings it
      // to 64.
      int ix = paddingSize + providedDataByteLength;

      paddedData[(ix++)] = (byte)128;

      while (ix % blockSize != 0) {
        paddedData[(ix++)] = 0;
      }

      final byte[] keyarr = new byte[32];

      for (int i = 0; i < keyarr.length; i++) {
        keyarr[i] = (byte)i;
      }

      transformCipher.init(keyarr);

      // The first block is a prefix whose first four bytes hold the output block index; the rest
      // of the prefix stays zero.
      final byte[] data = new byte[ix + blockSize];

      copy(paddedData, 0, data, blockSize, ix);

      int i = 0;
      // With seedLength 48, three full blocks with indexes 0, 1 and 2 are produced, so the tail
      // branch below runs only when seedLength is not a multiple of blockSize.
      while (requiredSeedByteLength - i >= blockSize) {
        writeInt(i / blockSize, data, 0);
        final byte[] S = processBlock(data);
        copy(S, 0, keyDataMaterial, i, S.length);
        i += blockSize;
      }
      if (i < requiredSeedByteLength) {
        writeInt(i / blockSize, data, 0);
        final byte[] S = processBlock(data);
        copy(S, 0, keyDataMaterial, i, requiredSeedByteLength - i);
      }

      // keyDataMaterial is exactly seedLength bytes, so the base length check passes.
      super.reseed(keyDataMaterial);
    }
  }

  /**
   * Chains the blocks: each 16-byte chunk is XORed into out, which is then encrypted in place.
   * This relies on input length being a multiple of blockSize, which the layout above guarantees.
   */
  private final byte[] processBlock(final byte[] input) {
    final byte[] out = new byte[blockSize];
    int inOutPos = 0;
    while (inOutPos < input.length) {
      xorInto(input, inOutPos, out, 0, blockSize);
      transformCipher.process(out, out);
      inOutPos += blockSize;
    }
    return out;
  }

  public DerivedCtrRandomGenerator(final byte[] seed) throws CryptoException {
    super(seed);
  }
}
