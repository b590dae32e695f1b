package dk.velnodex.javascript.signtextvalidator.pdf;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * OAEP padding in front of an RsaEngine: SHA-1, MGF1 with SHA-1 and an empty label. Each message
 * is padded with a fresh random seed, and the padded block goes to the engine.
 */
public final class OaepEngine extends ByteOps implements CipherEngine {

    private static final int HASH_LENGTH = 20;

    private final RsaEngine engine;

    public OaepEngine(RsaEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void init(boolean isEncryption, CipherParameters parameter) {
        engine.init(isEncryption, parameter);
    }

    /**
     * The longest message: the modulus length less two hashes and two bytes.
     */
    @Override
    public final int getBlockSize() {
        return engine.getOutputSize() - 2 * HASH_LENGTH - 2;
    }

    @Override
    public final int getOutputSize() {
        return engine.getOutputSize();
    }

    /**
     * Builds 0x00 | masked seed | masked (label hash | zeros | 0x01 | message) and encrypts it.
     */
    @Override
    public final byte[] process(byte[] array, int startIndex, int length) throws Base64DecodingException {
        if (length > getBlockSize()) {
            throw new Base64DecodingException("Message too long for OAEP");
        }
        byte[] block = new byte[engine.getOutputSize()];
        int dataStart = 1 + HASH_LENGTH;
        int dataLength = block.length - dataStart;

        copy(sha1().digest(), 0, block, dataStart, HASH_LENGTH);
        block[block.length - length - 1] = 1;
        copy(array, startIndex, block, block.length - length, length);

        byte[] seed = new byte[HASH_LENGTH];
        randomize(seed);
        xorInto(mask(seed, 0, HASH_LENGTH, dataLength), 0, block, dataStart, dataLength);
        xorInto(mask(block, dataStart, dataLength, HASH_LENGTH), 0, seed, 0, HASH_LENGTH);
        copy(seed, 0, block, 1, HASH_LENGTH);

        return engine.process(block, 0, block.length);
    }

    /**
     * MGF1: SHA-1 of the input followed by a four-byte big-endian counter, repeated until the mask
     * is long enough.
     */
    private static byte[] mask(byte[] input, int offset, int length, int maskLength) {
        byte[] mask = new byte[maskLength];
        for (int counter = 0; counter * HASH_LENGTH < maskLength; counter++) {
            MessageDigest digest = sha1();
            digest.update(input, offset, length);
            digest.update(new byte[] {(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            int done = counter * HASH_LENGTH;
            copy(digest.digest(), 0, mask, done, Math.min(HASH_LENGTH, maskLength - done));
        }
        return mask;
    }

    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (GeneralSecurityException e) {
            // Every Java platform must support SHA-1, so this is not expected to run.
            throw new InvalidStateException(e.toString());
        }
    }
}
