/*
 * Pairs an ASN.1 value with a tag number and an optional tag class, and defines equality on that
 * pair. Two instances are equal when their tag numbers match and their values are equal. tagClass
 * takes no part in equals or hashCode.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * An ASN.1 value under a tag number. Equal when both the tag number and the value are.
 */
public abstract class TaggedObjectBase extends AsnPrimitive {

    final int tagNumber;
    final PdfKeyed object;
    /**
     * Stays zero when the two-argument constructor is used.
     */
    byte tagClass;

    TaggedObjectBase(int tagNumber, PdfKeyed object) {
        this.tagNumber = tagNumber;
        this.object = object;
    }

    TaggedObjectBase(int tagNumber, PdfKeyed object, byte tagClass) {
        this(tagNumber, object);
        this.tagClass = tagClass;
    }

    public final PdfKeyed getObject() {
        return object;
    }

    @Override
    public int hashCode() {
        return tagNumber ^ object.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TaggedObjectBase)) {
            return false;
        }

        TaggedObjectBase other = (TaggedObjectBase) o;

        return tagNumber == other.tagNumber && object.equals(other.object);
    }
}
