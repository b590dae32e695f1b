/*
 * Holds bytes as a string with one char per byte in 0–255, so equality and hash follow the exact
 * byte content.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class ByteString extends AsnPrimitive {
    private String value;

    public ByteString(byte[] value) {
        char[] cs = new char[value.length];
        for (int i = 0; i != cs.length; i++) {
            // Masks with 0xff so negative bytes map to 128–255 rather than sign-extended chars.
            cs[i] = (char) (value[i] & 0xff);
        }
        this.value = new String(cs);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so null needs no separate check.
        if (!(o instanceof ByteString)) {
            return false;
        }

        ByteString other = (ByteString) o;

        if (!value.equals(other.value)) {
            return false;
        }

        return true;
    }
}
