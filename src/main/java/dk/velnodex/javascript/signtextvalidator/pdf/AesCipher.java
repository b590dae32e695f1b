/*
 * AES encryption with bit padding: the PaddedCipher constructor calls init, which keys an
 * AesEngine with the given bytes and selects BitPadding.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class AesCipher extends PaddedCipher {
    public AesCipher(byte[] bytes) throws CryptoException {
        super(bytes);
    }

    @Override
    final void init(byte[] bytes) throws CryptoException {
        this.cipher = new AesEngine(bytes);
        this.padding = new BitPadding();
    }
}
