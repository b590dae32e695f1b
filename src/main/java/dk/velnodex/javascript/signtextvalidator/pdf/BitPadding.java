/*
 * Pads data that sits after a 16-byte prefix in the buffer, then fills to a block boundary.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

final class BitPadding extends Padding {

    @Override
    final int padBlock(byte[] block, int blockLength) throws CryptoException {
        // Rounds up to the next multiple of blockSize strictly above blockLength, so 20 gives 32
        // and 16 gives 32, never 16.
        int endPos = ((blockLength + blockSize) / blockSize) * blockSize;

        if (block.length < endPos + 16) {
            throw new CryptoException("Not enough room for padding");
        }

        // Writes the 0x80 marker at blockLength + 16 because the first 16 bytes of the buffer are
        // reserved.
        block[blockLength + 16] = -128;  // bin 1000 0000
        for (int i = blockLength + 16 + 1; i < endPos + 16; ++i) {
            block[i] = 0;
        }
        return endPos;
    }
}
