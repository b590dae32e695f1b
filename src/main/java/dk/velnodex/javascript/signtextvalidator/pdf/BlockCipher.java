package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class BlockCipher extends ByteOps {
    BlockCipher() {
    }

    public abstract int blockSize(int plain);

    public abstract int encryptBlocks(byte[] iv, byte[] in, byte[] out, int length) throws CryptoException;

    public final byte[] encrypt(byte[] iv, byte[] input) throws CryptoException {
        // Output is the 16-byte IV followed by the padded ciphertext: 20 input bytes give 32 + 16
        // = 48.
        byte[] encrypted = new byte[this.blockSize(input.length) + 16];

        byte[] in = input;
        byte[] out = encrypted;
        byte[] t0 = iv;
        BlockCipher t1 = this;
        byte[] t3 = out;
        byte[] t4 = t0;
        // The IV goes into the first 16 bytes, which encryptBlocks leaves untouched. iv must hold
        // at least 16 bytes.
        copy(t4, 0, t3, 0, 16);
        t1.encryptBlocks(t4, in, t3, in.length);

        return encrypted;
    }
}
