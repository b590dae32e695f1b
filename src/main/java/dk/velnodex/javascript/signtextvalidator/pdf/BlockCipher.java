/*
 * Template for encrypting with a 16-byte IV stored in front of the output.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class BlockCipher extends ByteOps {
    BlockCipher() {
    }

    public abstract int blockSize(int plain);

    public abstract int encryptBlocks(byte[] iv, byte[] in, byte[] out, int length) throws CryptoException;

    public final byte[] encrypt(byte[] iv, byte[] input) throws CryptoException {
        // Sizes the output as the padded length plus 16 bytes for the IV, which the subclass's
        // encryptBlocks writes after.
        byte[] encrypted = new byte[this.blockSize(input.length) + 16];

        copy(iv, 0, encrypted, 0, 16);
        this.encryptBlocks(iv, input, encrypted, input.length);

        return encrypted;
    }
}
