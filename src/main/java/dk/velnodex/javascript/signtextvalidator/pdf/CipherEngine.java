/*
 * Contract for a cipher: call init with direction and parameters first, then process byte ranges.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public interface CipherEngine
{
  void init(boolean isEncryption, CipherParameters parameter);

  int getBlockSize();

  int getOutputSize();

  byte[] process(byte[] array, int startIndex, int length) throws Base64DecodingException;
}
