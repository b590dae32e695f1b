/*
 * CBC encryption over padded input; subclasses supply the block cipher and padding in init, which
 * the constructor calls.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

abstract class PaddedCipher extends BlockCipher {
    CipherBase cipher;
    Padding padding;

    PaddedCipher(byte[] key) throws CryptoException {
        // Runs before subclass field initializers, so init should only assign the cipher and
        // padding fields declared here.
        init(key);
    }

    abstract void init(byte[] key) throws CryptoException;

    @Override
    public final int blockSize(int plain) {
        // Rounds up past the length to a multiple of 16, matching BitPadding's endPos: 20 gives
        // 32, 16 gives 32.
        return (plain + 16) & ~0xf;
    }

    /**
     * CBC-encrypts the padded input into {@code out}, leaving the first 16 bytes for the IV.
     */
    @Override
    public final int encryptBlocks(byte[] iv, byte[] in, byte[] out, int length) throws CryptoException {
        copy(in, 0, out, 16, length);
        int paddedLength = this.padding.padBlock(out, length);
        // Blocks sit at offset i + 16; the first is XORed with the IV, each later one with the
        // preceding ciphertext at offset i, then encrypted in place.
        for (int i = 0; i < paddedLength; i += 16) {
            if (i == 0) {
                xorInto(iv, 0, out, 16, 16);
            } else {
                xorInto(out, i, out, i + 16, 16);
            }
            this.cipher.processBlock(out, i + 16, out, i + 16);
        }
        return paddedLength;
    }
}
