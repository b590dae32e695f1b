/*
 * An OctetString with no added behaviour.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public class BinaryString extends OctetString {

    public BinaryString(
            byte[] string) {
        super(string);
    }
}
