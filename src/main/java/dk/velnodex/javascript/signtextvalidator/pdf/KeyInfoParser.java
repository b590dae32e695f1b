package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Arrays;

/**
 * Reads the key out of a public key info's subjectPublicKey.
 */
public final class KeyInfoParser {

    /**
     * The bit string's first byte counts its unused bits; the key bytes follow it.
     */
    public static OctetString parse(AsnPrimitive subjectPublicKey) {
        byte[] bits = ((BinaryString) subjectPublicKey).getOctets();
        return new OctetString(Arrays.copyOfRange(bits, 1, bits.length));
    }
}
