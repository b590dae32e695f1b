/*
 * Wraps the raw bytes of an integer and compares and hashes by those bytes. getInstance accepts an
 * existing AsnInteger, converts an OctetString's octets, or unwraps TaggedObjectBase layers until
 * one of those is found.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.math.BigInteger;

public final class AsnInteger extends AsnPrimitive {
    private byte[] bytes;

    /**
     * Loops so nested tagged objects are peeled one layer per pass; a null input, or a tagged
     * object whose inner object is null, yields null, and any other type throws
     * IllegalArgumentException.
     */
    public static AsnInteger getInstance(
            Object obj) {
        while (obj != null) {
            if (obj instanceof AsnInteger) {
                return (AsnInteger) obj;
            }

            if (obj instanceof OctetString) {
                return new AsnInteger(((OctetString) obj).getOctets());
            }

            if (obj instanceof TaggedObjectBase) {
                obj = ((TaggedObjectBase) obj).getObject();
            } else {
                throw new IllegalArgumentException(
                        "illegal object in getInstance: " +
                                obj.getClass().getName());
            }
        }

        return null;
    }

    public AsnInteger(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Reads the bytes as big-endian two's complement, so {0x00, 0xFF} gives 255 while {0xFF} gives
     * -1.
     */
    public final BigInteger toBigInteger() {
        return new BigInteger(bytes);
    }

    /**
     * XORs each byte shifted by i % 4 bits, not bytes; for {0x01, 0x02} this is 1 ^ (2 << 1) = 5.
     */
    @Override
    public final int hashCode() {
        int value = 0;
        for (int i = 0; i != bytes.length; i++) {
            value ^= (bytes[i] & 0xff) << (i % 4);
        }
        return value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof AsnInteger)) {
            return false;
        }
        AsnInteger other = (AsnInteger) o;
        if (bytes.length != other.bytes.length) {
            return false;
        }

        for (int i = 0; i != bytes.length; i++) {
            if (bytes[i] != other.bytes[i]) {
                return false;
            }
        }
        return true;
    }

}
