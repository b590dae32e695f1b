package dk.velnodex.javascript.signtextvalidator.pdf;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over javax.crypto, one 16-byte block at a time, keyed with the first 32 bytes of the key it
 * is given.
 */
public final class AesEngine extends CipherBase {
    /**
     * Set by init, which CipherBase calls before field initializers run, so it has no initializer.
     */
    private Cipher cipher;

    public AesEngine(byte[] key) throws CryptoException {
        super(key);
    }

    public AesEngine(byte[] key, byte mode) throws CryptoException {
        super(key, mode);
    }

    @Override
    final void setup() {
        // Nothing to prepare: init creates the cipher for each key.
    }

    @Override
    public final void init(byte[] key) throws CryptoException {
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.toString());
        }
    }

    @Override
    public final void processBlock(byte[] in, final int inOffset, byte[] out, final int outOffset) {
        try {
            cipher.doFinal(in, inOffset, 16, out, outOffset);
        } catch (GeneralSecurityException e) {
            throw new InvalidStateException(e.toString());
        }
    }
}
