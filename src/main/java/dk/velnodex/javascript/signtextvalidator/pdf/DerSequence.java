package dk.velnodex.javascript.signtextvalidator.pdf;

public class DerSequence extends AsnSequenceBase {
    /**
     * create an empty sequence
     */
    public DerSequence()
    {
    }

    /**
     * create a sequence containing a vector of objects.
     */
    public DerSequence(
            CryptoUtil v)
    {
        // Copies the elements in order. Later additions to v do not affect this sequence.
        for (int i = 0; i != v.size(); i++)
        {
            PdfKeyed obj = (PdfKeyed) v.get(i);
            this.elements.addElement(obj);
        }
    }
}
