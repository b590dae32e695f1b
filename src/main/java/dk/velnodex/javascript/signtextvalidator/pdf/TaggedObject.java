/*
 * Tagged object constructors; the tag-only form wraps an empty DerSequence with tag class 0.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public class TaggedObject extends TaggedObjectBase {
    public TaggedObject(int tagNo, PdfKeyed obj) {
        super(tagNo, obj);
    }

    public TaggedObject(int tagNo, PdfKeyed obj, byte tagClass) {
        super(tagNo, obj, tagClass);
    }

    public TaggedObject(int tagNo) {
        super(tagNo, new DerSequence(), (byte) 0);
    }
}
