package dk.velnodex.javascript.signtextvalidator.pdf;

public final class PdfStream extends PdfDictionary {
    public PdfStream(DictionaryMap entries, PdfStreamSlice data,
        int objectNumber, SourcePosition position)
    {
        super(entries, position);
        this.data = data;
        this.objectNumber = objectNumber;
    }

    /**
     * Data slice holding the stream data.
     */
    final PdfStreamSlice data;
    
    /**
     * Object number allocated for the stream.
     */
    final int objectNumber;
    
    public final String toString() {
        // Identified only by source position, never by its entries or data.
        return position.toString() + " stream";
    }
}
