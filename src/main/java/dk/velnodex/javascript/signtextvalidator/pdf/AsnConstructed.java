package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Vector;

/**
 * Base of the constructed ASN.1 values: the children in encoded order. Two are equal when their
 * children are.
 */
public abstract class AsnConstructed extends AsnPrimitive {

    Vector elements = new Vector();

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AsnConstructed)) {
            return false;
        }

        return elements.equals(((AsnConstructed) o).elements);
    }
}
