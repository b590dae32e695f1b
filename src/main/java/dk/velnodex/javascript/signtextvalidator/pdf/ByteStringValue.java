/*
 * Same byte-to-char mapping as ByteString, but a distinct type with a package-private constructor;
 * instances never equal ByteString objects.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class ByteStringValue extends AsnPrimitive {
    private String value;

    ByteStringValue(byte[] value) {
        char[] cs = new char[value.length];
        for (int i = 0; i != cs.length; i++) {
            cs[i] = (char) (value[i] & 0xff);
        }
        this.value = new String(cs);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof ByteStringValue)) {
            return false;
        }

        ByteStringValue other = (ByteStringValue) o;

        return value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
