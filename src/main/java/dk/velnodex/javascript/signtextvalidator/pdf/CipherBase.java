/*
 * Block cipher base whose constructors always call setup, then init with the key; process handles
 * one block at offset 0.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

abstract class CipherBase extends ByteOps {

    public CipherBase(byte[] key) throws CryptoException {
        this.setup();
        this.init(key);
    }

    public CipherBase(byte[] key, byte mode) throws CryptoException {
        this.setup();
        this.init(key);
    }

    /**
     * Runs from the constructor before subclass field initializers, so it cannot rely on them.
     */
    abstract void setup();

    public abstract void init(byte[] key) throws CryptoException;

    public abstract void processBlock(byte[] in, final int inOffset, byte[] out, final int outOffset);

    public final void process(byte[] in, byte[] out) {
        this.processBlock(in, 0, out, 0);
    }
}
