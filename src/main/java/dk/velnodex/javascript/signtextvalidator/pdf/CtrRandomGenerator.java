/*
 * Counter-mode random generator. Output is produced by encrypting an incrementing counter with
 * cipher. Seeding and each nextBytes call end in reseed, which derives a new key and a new counter
 * from the cipher's own output. initialize must run before any seeding, because reseed relies on
 * cipher, counter, seedLength and blockSize.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class CtrRandomGenerator extends SecureRandomBase
{
  private LibraryLoader log = LibraryLoader.getLogger("RNG_CTR");
  CipherBase cipher;
  @Override
  void initialize() throws CryptoException {
    // With blockSize 16, seedLength is 48, so the multiple check below never fails for these
    // constants.
    blockSize = 16;
    seedLength = blockSize + 32;
    if (seedLength % blockSize != 0) {
      String msg = "Seed length must be a multiple of block size of block cipher";
      throw new CryptoException(msg);
    }
    byte[] key = new byte[32];
    cipher.init(key);
    counter = new byte[blockSize];
  }
  /**
   * Little-endian increment with carry: {0xFF, 0x00, ...} becomes {0x00, 0x01, ...}.
   */
  private final void incrementCounter() {
    for (int i = 0; i < counter.length; i++) {
      counter[i]++;
      if (counter[i] != 0) {
        break;
      }
    }
  }
  void reseed(final byte[] providedData) throws CryptoException {
    // Accepts null or exactly seedLength (48) bytes.
    if (providedData != null && providedData.length != seedLength) {
      String msg = "Illegal seed size of providedData. Got ";
      msg += (providedData.length + "bytes , expected " + seedLength + " bytes");
      throw new CryptoException(msg);
    }
    byte[] keyDataMaterial = new byte[seedLength];
    int i = 0;
    // Encrypts three successive counter values to fill 48 bytes.
    while (i < seedLength) {
      incrementCounter();
      cipher.processBlock(counter, 0, keyDataMaterial, i);
      i += blockSize;
    }
    if (providedData != null) {
      xorInto(providedData, 0, keyDataMaterial, 0, seedLength);
    }
    cipher.init(keyDataMaterial);
    // The last 16 bytes (offset 32) become the new counter.
    copy(keyDataMaterial, keyDataMaterial.length - counter.length, counter, 0, counter.length);
  }
  @Override
  public final synchronized void seed(final byte[] data, final int length) throws CryptoException {
    // Keeps only the first length bytes; in this class, reseed still requires the result to be 48
    // bytes long.
    final byte[] truncateData = new byte[length];
    copy(data, 0, truncateData, 0, length);
    reseed(truncateData);
  }
  @Override
  public final synchronized void seed(final byte[] seed) throws CryptoException {
    reseed(seed);
  }
  @Override
  public final synchronized void nextBytes(final byte[] array, final int length) throws CryptoException {
    int i = 0;
    // Example: length 40 writes full blocks at 0 and 16, then copies 8 bytes from a third block.
    while (i <= length - blockSize) {
      incrementCounter();
      cipher.processBlock(counter, 0, array, i);
      i += blockSize;
    }
    if (i < length) {
      final byte[] block = new byte[blockSize];
      incrementCounter();
      cipher.process(counter, block);
      copy(block, 0, array, i, length - i);
    }
    // Refreshes the key and counter after every request.
    reseed(null);
  }
  private byte[] counter;
  int seedLength;
  int blockSize;
  public CtrRandomGenerator(final byte[] seed) throws CryptoException {
    seed(seed);
  }
}
