/*
 * Base for padding schemes working on 16-byte blocks.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

abstract class Padding extends ByteOps {
    int blockSize = 16;

    /**
     * Returns the padded data length, excluding the 16-byte prefix the caller reserves.
     */
    abstract int padBlock(byte[] data, int dataLength) throws CryptoException;
}
