/*
 * Turns the encoded bytes of an object identifier into dotted text and compares and hashes by that
 * text.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class ObjectIdentifier extends AsnPrimitive {
    private String text;

    ObjectIdentifier(byte[] bytes) {
        StringBuffer objId = new StringBuffer();
        long value = 0;
        boolean first = true;
        for (int i = 0; i != bytes.length; i++) {
            int b = bytes[i] & 0xff;

            // Each byte adds seven bits; a clear high bit ends the current number.
            value = value * 128 + (b & 0x7f);
            if ((b & 0x80) == 0)             // end of number reached
            {
                if (first) {
                    // The first number holds two parts: below 40 gives 0, below 80 gives 1 minus
                    // 40, otherwise 2 minus 80; bytes 0x2A 0x86 0x48 give 42 → "1.2", then 6 * 128
                    // + 72 = 840, so "1.2.840".
                    switch ((int) value / 40) {
                        case 0:
                            objId.append('0');
                            break;
                        case 1:
                            objId.append('1');
                            value -= 40;
                            break;
                        default:
                            objId.append('2');
                            value -= 80;
                    }
                    first = false;
                }

                objId.append('.');
                objId.append(Long.toString(value));
                value = 0;
            }
        }

        text = objId.toString();
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof ObjectIdentifier)) {
            return false;
        }

        ObjectIdentifier oid = (ObjectIdentifier) o;

        return text.equals(oid.text);
    }

    @Override
    public final String toString() {
        return text;
    }
}
