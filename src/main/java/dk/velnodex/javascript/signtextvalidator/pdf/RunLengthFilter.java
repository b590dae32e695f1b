package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;

/**
 * Implements run-length decoding.
 */
public final class RunLengthFilter extends StreamFilter {
    @Override
    public final byte[] decode(final PdfDictionary dict, final byte[] data, final int offset, final int len) throws PdfException {
        ByteArrayOutputStream bas = new ByteArrayOutputStream(data.length);
        boolean eod = false;
        int pos = offset;
        while (pos < offset + len) {
            int length;
            // 0 to 127 copies length + 1 literal bytes and 128 ends the data. 129 to 255 repeats
            // the next byte 257 - length times, so 254 gives 3 copies.
            if (((length = data[pos] & 0xFF) < 128)) {
                // Copy the next <length + 1> bytes
                pos++;
                // Runs may not read past offset + len.
                if (pos + (length + 1) > offset + len) {
                    throw new PdfException("Invalid length in RunLengthDecode");
                }
                bas.write(data, pos, length + 1);
                pos += length + 1;
            } else if (length == 128) {
                // Stop code
                eod = true;
                // Any bytes after the end marker are ignored.
                break;
            } else {
                // Copy the next byte <257 - length> times
                pos++;
                if (pos >= offset + len) {
                    throw new PdfException("Invalid length in RunLengthDecode");
                }
                byte bb = data[pos];
                for (int i = 0; i < 257 - length; i++) {
                    bas.write(bb);
                }
                pos++;
            }
        }
        // The marker is required, so empty input also throws.
        if (!eod) {
            throw new PdfException("Missing EOF marker in RunLengthDecode stream");
        }
        // Return the decoded bytes
        return bas.toByteArray();
    }

    /**
     * The name of the filter.
     *
     * @return The name of the filter as a string.
     */
    @Override
    public final String filterName() {
        return "RunLengthDecode";
    }

}
