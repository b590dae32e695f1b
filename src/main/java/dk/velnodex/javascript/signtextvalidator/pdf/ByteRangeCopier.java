package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates the zlib data in a range of a byte array, as FlateFilter reads it.
 */
public final class ByteRangeCopier {

    /**
     * Returns the inflated bytes of data[offset, offset + length). Bad or truncated data throws
     * DataFormatException.
     */
    public static byte[] copy(byte[] data, int offset, int length) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, length);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // No output and no more input means the zlib stream ended early.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Unexpected end of Flate data");
                }
                output.write(buffer, 0, n);
            }
        } finally {
            inflater.end();
        }
        return output.toByteArray();
    }
}
