package dk.velnodex.javascript.signtextvalidator.pdf;

import java.math.BigInteger;

/**
 * The raw RSA public-key operation: the input, read as an unsigned number, raised to the public
 * exponent modulo the modulus, and written out as long as the modulus.
 */
public final class RsaEngine implements CipherEngine {

    private RsaPublicKey key;

    @Override
    public final void init(boolean isEncryption, CipherParameters parameter) {
        this.key = (RsaPublicKey) parameter;
    }

    /**
     * One byte shorter than the modulus, so every input block is below it.
     */
    @Override
    public final int getBlockSize() {
        return getOutputSize() - 1;
    }

    @Override
    public final int getOutputSize() {
        return (key.modulus.bitLength() + 7) / 8;
    }

    @Override
    public final byte[] process(byte[] array, int startIndex, int length) {
        byte[] input = new byte[length];
        System.arraycopy(array, startIndex, input, 0, length);
        byte[] result = new BigInteger(1, input).modPow(key.publicExponent, key.modulus).toByteArray();

        // toByteArray may add a sign byte or give fewer bytes than the modulus, so the result is
        // right-aligned into an array of the modulus length.
        byte[] output = new byte[getOutputSize()];
        int n = Math.min(result.length, output.length);
        System.arraycopy(result, result.length - n, output, output.length - n, n);
        return output;
    }
}
