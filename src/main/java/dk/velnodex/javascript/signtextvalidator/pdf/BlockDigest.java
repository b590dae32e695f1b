/*
 * Sets up a 64-byte buffer and its fill offset for block-based hashing.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class BlockDigest extends ByteOps {
    private byte[] buffer;
    private int bufferOffset;

    static {
        LibraryLoader.getLogger("Hash");
    }

    /**
     * The constructor calls reset, so an override runs before subclass field initializers.
     */
    public BlockDigest() {
        buffer = new byte[64];
        this.reset();
    }

    void reset() {
        this.bufferOffset = 0;
    }
}
