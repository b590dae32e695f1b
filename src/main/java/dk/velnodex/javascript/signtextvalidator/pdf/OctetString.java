package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Arrays;

/**
 * An ASN.1 string of bytes, kept as given. Equal when the bytes are.
 */
public class OctetString extends AsnPrimitive {

    final byte[] value;

    public OctetString(byte[] value) {
        this.value = value;
    }

    public final byte[] getOctets() {
        return value;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof OctetString)) {
            return false;
        }

        return Arrays.equals(value, ((OctetString) o).value);
    }
}
