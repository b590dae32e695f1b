/*
 * Pairs a tag number with raw content bytes; equality needs both the same tag and identical bytes.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class TaggedBytes extends AsnPrimitive {
    private int tagNumber;
    private byte[] content;

    public TaggedBytes(
            int tagNumber,
            byte[] contentsElement) {
        this.tagNumber = tagNumber;
        this.content = contentsElement;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof TaggedBytes)) {
            return false;
        }

        TaggedBytes other = (TaggedBytes) o;

        if (this.tagNumber != other.tagNumber) {
            return false;
        }

        if (this.content.length != other.content.length) {
            return false;
        }
        for (int i = 0; i < content.length; i++) {
            if (this.content[i] != other.content[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses the same shifted-XOR scheme as AsnInteger, then XORs the tag: content {0x01, 0x02} with
     * tag 3 gives 5 ^ 3 = 6.
     */
    @Override
    public final int hashCode() {
        int value = 0;
        byte[] b;

        b = content;
        for (int i = 0; i != b.length; i++) {
            value ^= (b[i] & 0xff) << (i % 4);
        }

        return value ^ this.tagNumber;
    }
}
