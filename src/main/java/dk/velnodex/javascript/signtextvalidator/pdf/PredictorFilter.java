/*
 * Reverses PDF predictor encoding on stream bytes, using the Predictor, Columns, Colors and
 * BitsPerComponent entries of the given dictionary. The constructor validates these once and
 * derives the bytes per pixel and the row length. decode then dispatches on the predictor: 1
 * returns the input unchanged, 2 undoes TIFF horizontal differencing in place, and 10 to 15 strip
 * each row's PNG filter tag and undo that row's filter. PNG rows are written to the output top to
 * bottom, and each later row reads the row decoded before it as its upper neighbour. All byte sums
 * wrap modulo 256.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Filter the data with PNG and TIFF predictors.
 */
public final class PredictorFilter {
    /**
     * decode dispatches on this value again, so it must match the branch the constructor took when
     * it set the other fields.
     */
    private int predictor;
    /**
     * A byte's left neighbour is this many bytes earlier. For sub-byte PNG pixels this rounds up
     * to 1. It stays 0 for predictor 1.
     */
    private int bytesPerPixel;
    /**
     * For PNG this includes the leading filter tag byte, for TIFF it does not. It stays 0 for
     * predictor 1.
     */
    private int rowLength;

    public PredictorFilter(final PdfDictionary dict) throws PdfException, PdfSyntaxException {
        int predictor = dict.getIntOrDefault("Predictor", 1);
        int columns = dict.getIntOrDefault("Columns", 1);
        int colors = dict.getIntOrDefault("Colors", 1);
        int bitsPerComponent = dict.getIntOrDefault("BitsPerComponent", 8);
        this.predictor = predictor;
        int bitsPerPixel = bitsPerComponent * colors;
        switch (predictor) {
            case 1:
                // No predictor
                break;

            case 2:
                // TIFF predictor
                checkParameters(columns, colors, bitsPerComponent);
                // The TIFF path handles only whole-byte pixels. For example, 3 colors of 8 bits
                // are accepted, but 1 color of 4 bits is rejected.
                if (bitsPerPixel % 8 != 0) {
                    throw new PdfException("TIFF-predictor not supported for this bpp");
                }
                this.bytesPerPixel = bitsPerPixel / 8;
                this.rowLength = columns * this.bytesPerPixel;
                break;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // PNG predictor
                checkParameters(columns, colors, bitsPerComponent);
                // A row's bits round up to whole bytes, and one tag byte is added per row. For
                // example, 3 colors of 8 bits over 100 columns give 301-byte rows, and 1 bit over 10
                // columns gives 3-byte rows.
                this.bytesPerPixel = (bitsPerPixel + 7) / 8;
                // The product is taken in long, so the bound in checkParameters, not int overflow,
                // decides whether the size fits.
                this.rowLength = (int) (((long) columns * bitsPerPixel + 7) / 8) + 1;
                break;

            default:
                throw new PdfException("Unknown predictor: " + predictor);
        }
    }

    /**
     * Rejects zero or negative values, and any combination whose row size plus tag byte would
     * exceed an int, so the constructor's int row lengths cannot overflow.
     */
    private static void checkParameters(final int columns, final int colors, final int bitsPerComponent) throws PdfException {
        if (columns < 1 || colors < 1 || bitsPerComponent < 1) {
            throw new PdfException("Invalid predictor parameters");
        }
        long bits = (long) colors * bitsPerComponent;
        if (bits > Integer.MAX_VALUE - 7 || (long) columns * ((bits + 7) / 8) + 1 > Integer.MAX_VALUE) {
            throw new PdfException("Invalid predictor parameters");
        }
    }

    /**
     * Picks whichever of left, upper and upper-left is closest to left + upper - upper-left,
     * preferring left and then upper on ties. For example, a=10, b=20, c=15 gives p=15 and returns
     * c.
     */
    private static byte paeth(int a, int b, int c) {
        // a = left, b = upper, c = upper left
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        if (pa <= pb && pa <= pc) {
            return (byte) a;
        } else if (pb <= pc) {
            return (byte) b;
        } else {
            return (byte) c;
        }
    }

    public final byte[] decode(final byte[] data) throws PdfException {
        if (this.predictor == 1) {
            // The same array is returned, not a copy.
            return data;
        } else if (this.predictor == 2) {
            return this.decodeTiff(data);
        } else if (this.predictor >= 10 && this.predictor <= 15) {
            return this.decodePngRows(data);
        } else {
            throw new PdfException("Unknown predictor: " + this.predictor);
        }
    }

    private byte[] decodePngRows(final byte[] data) throws PdfException {
        // Empty input passes this check and yields an empty array.
        if (data.length % this.rowLength != 0) {
            throw new PdfException("Bad decoding: decoded data not multiple of row-length");
        }
        // The output drops one tag byte per row, so three 301-byte rows give 900 bytes.
        byte[] out = new byte[(data.length / this.rowLength) * (this.rowLength - 1)];

        int inp = 0;
        int outp = 0;
        while (inp < data.length) {
            // The tag selects the PNG filter for this row only: 0 none, 1 Sub, 2 Up, 3 Average, 4
            // Paeth.
            byte b = data[inp++];
            if (b == 0) {
                System.arraycopy(data, inp, out, outp, this.rowLength - 1);
            } else if (b == 1) {
                unfilterSub(data, inp, out, outp);
            } else if (b == 2) {
                unfilterUp(data, inp, out, outp);
            } else if (b == 3) {
                unfilterAverage(data, inp, out, outp);
            } else if (b == 4) {
                unfilterPaeth(data, inp, out, outp);
            } else {
                throw new PdfException("Unknown inner predictor: " + b);
            }

            inp += this.rowLength - 1;
            outp += this.rowLength - 1;
        }

        return out;
    }

    private void unfilterSub(final byte[] inArray, final int inOff, final byte[] outArray, final int outOff) {
        // Just copy the first pixel
        System.arraycopy(inArray, inOff, outArray, outOff, this.bytesPerPixel);
        // For the rest, add the byte one pixel to the left to this byte
        for (int i = this.bytesPerPixel; i < this.rowLength - 1; i++) {
            outArray[outOff + i] = (byte) (inArray[inOff + i] + outArray[outOff + i - this.bytesPerPixel]);
        }
    }

    private void unfilterUp(final byte[] inArray, final int inOff, final byte[] outArray, final int outOff) {
        // The first row's data starts at offset 1, just after its tag, and the second row's at
        // rowLength + 1, so this test holds only for the first row, where the row above counts as
        // zero.
        if (inOff < 1 + this.rowLength) {
            // Top row, just copy
            System.arraycopy(inArray, inOff, outArray, outOff, this.rowLength - 1);
        } else {
            for (int i = 0; i < this.rowLength - 1; i++) {
                // Subtracting rowLength - 1 reaches the same byte in the previously decoded output
                // row.
                outArray[outOff + i] = (byte) (inArray[inOff + i] + outArray[outOff + i - this.rowLength + 1]);
            }
        }
    }

    private void unfilterAverage(final byte[] inArray, final int inOff, final byte[] outArray, final int outOff) {
        if (inOff < 1 + this.rowLength) {
            // Top row, just filter with left
            System.arraycopy(inArray, inOff, outArray, outOff, this.bytesPerPixel);
            for (int i = this.bytesPerPixel; i < this.rowLength - 1; i++) {
                // The upper byte counts as zero here, so the value added is half the unsigned left
                // byte, rounded down.
                outArray[outOff + i] = (byte) (inArray[inOff + i] + ((outArray[outOff + i - this.bytesPerPixel] & 0xFF) / 2));
            }
        } else {
            // First pixel of the row, only the upper neighbour
            for (int i = 0; i < this.bytesPerPixel; i++) {
                outArray[outOff + i] = (byte) (inArray[inOff + i]
                        + ((outArray[outOff + i - this.rowLength + 1] & 0xFF) / 2));
            }
            // Handle rest with left and upper
            for (int i = this.bytesPerPixel; i < this.rowLength - 1; i++) {
                // Both neighbours are read as unsigned before summing, so left 200 and upper 101
                // add 150.
                outArray[outOff + i] = (byte) (inArray[inOff + i]
                        + (((outArray[outOff + i - this.bytesPerPixel] & 0xFF)
                        + (outArray[outOff + i - this.rowLength + 1] & 0xFF)) / 2));
            }
        }
    }

    private void unfilterPaeth(final byte[] inArray, final int inOff, final byte[] outArray, final int outOff) {
        // Since rowLength is at least 2, only the first row, at offset 1, passes this test.
        if (inOff < this.rowLength) {
            // Top row, just filter with left
            System.arraycopy(inArray, inOff, outArray, outOff, this.bytesPerPixel);
            for (int i = this.bytesPerPixel; i < this.rowLength - 1; i++) {
                // With upper and upper-left both zero, paeth returns the left byte, so this row
                // decodes like Sub.
                outArray[outOff + i] = (byte) (inArray[inOff + i]
                        + paeth(outArray[outOff + i - this.bytesPerPixel] & 0xFF, 0, 0));
            }
        } else {
            // First pixel of the row, only the upper neighbour
            for (int i = 0; i < this.bytesPerPixel; i++) {
                // With left and upper-left both zero, paeth returns the upper byte.
                outArray[outOff + i] = (byte) (inArray[inOff + i]
                        + paeth(0, outArray[outOff + i - this.rowLength + 1] & 0xFF, 0));
            }
            // Handle rest with upper, left and upper-left
            for (int i = this.bytesPerPixel; i < this.rowLength - 1; i++) {
                // The upper-left byte lies one pixel before the upper byte in the previous output
                // row.
                outArray[outOff + i] = (byte) (inArray[inOff + i]
                        + paeth(outArray[outOff + i - this.bytesPerPixel] & 0xFF,
                        outArray[outOff + i - this.rowLength + 1] & 0xFF,
                        outArray[outOff + i - this.rowLength + 1 - this.bytesPerPixel] & 0xFF));
            }
        }
    }

    /**
     * Rows carry no tag byte. Each byte after a row's first pixel has the already decoded byte one
     * pixel to its left added, in place. With 3 bytes per pixel, the row 10,20,30,1,2,3 becomes
     * 10,20,30,11,22,33.
     */
    private byte[] decodeTiff(final byte[] data) throws PdfException {
        if (data.length % this.rowLength != 0) {
            throw new PdfException("Bad decoding: decoded data not multiple of row-length");
        }
        for (int row = 0; row < data.length; row += this.rowLength) {
            for (int offset = row + this.bytesPerPixel; offset < row + this.rowLength; offset++) {
                data[offset] += data[offset - this.bytesPerPixel];
            }
        }
        return data;
    }

}
