package dk.velnodex.javascript.signtextvalidator.pdf;

class DerSet extends AsnSetBase {
    /**
     * create an empty set
     */
    public DerSet()
    {
    }

    /**
     * create a set containing a vector of objects.
     */
    DerSet(
            CryptoUtil v)
    {
        // Copies in v's order. No sorting or duplicate removal happens here.
        for (int i = 0; i != v.size(); i++)
        {
            PdfKeyed obj = (PdfKeyed) v.get(i);
            this.elements.addElement(obj);
        }
    }
}
