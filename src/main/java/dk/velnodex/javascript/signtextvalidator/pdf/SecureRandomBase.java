/*
 * Random source base: the constructor calls initialize, and every convenience method routes
 * through nextBytes via fill, which also times the call.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class SecureRandomBase extends ByteOps {
    public SecureRandomBase() throws CryptoException {
        // Runs before subclass field initializers, so initialize cannot rely on them.
        this.initialize();
    }

    abstract void initialize() throws CryptoException;

    public abstract void seed(byte[] data, int length) throws CryptoException;

    public void seed(byte[] seed) throws CryptoException {
        this.seed(seed, seed.length);
    }

    public abstract void nextBytes(byte[] array, int length) throws CryptoException;

    /**
     * Fills the whole array and records the elapsed milliseconds in Stats under a fixed code.
     */
    public final void fill(byte[] b) throws CryptoException {
        long start = System.currentTimeMillis();
        this.nextBytes(b, b.length);
        long time = System.currentTimeMillis() - start;
        Stats.getInstance().record((short) 30, time);
    }

    /**
     * Always returns 32 fresh random bytes.
     */
    public final byte[] nextBytesArray() throws CryptoException {
        byte[] randomBytes = new byte[32];
        fill(randomBytes);
        return randomBytes;
    }

    /**
     * Draws a single byte through fill, so each call is timed and recorded.
     */
    public final byte nextByte() throws CryptoException {
        byte[] result = new byte[1];
        this.fill(result);
        return result[0];
    }
}
