package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfStream extends PdfDictionary {
    public PdfStream(DictionaryMap entries, PdfStreamSlice data,
        int length, SourcePosition position)
    {
        super(entries, position);
        this.data = data;
        this.length = length;
    }

    /**
     * Data slice holding the stream data.
     */
    final PdfStreamSlice data;
    
    /**
     * Length of the stream data in bytes.
     */
    final int length;
    
    public final String toString() {
        // Identified only by source position, never by its entries or data.
        return position.toString() + " stream";
    }
}
