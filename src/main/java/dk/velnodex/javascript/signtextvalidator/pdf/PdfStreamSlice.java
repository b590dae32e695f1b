/*
 * Refers to a run of stream bytes inside a tokenizer's data array by start offset and size.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfStreamSlice {
    PdfStreamSlice(PdfTokenizer source, PdfTokenizer tokenizer,
        int offset, int length)
    {
        this.source = source;
        this.tokenizer = tokenizer;
        this.offset = offset;
        this.length = length;
    }
    
    final PdfTokenizer source;
    
    private final PdfTokenizer tokenizer;
    
    /**
     * Offset of the stream start.
     */
    final int offset;
        
    /**
     * Size of stream in bytes.
     */
    private final int length;
    
    /**
     * Copies the given number of bytes from offset in the source data; a count running past the
     * array end makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public final byte[] readBytes(int length) {
        byte[] result = new byte[length];
        System.arraycopy(source.data, offset, result, 0, length);
        return result;
    }
}
