/*
 * Base for value-like ASN objects that act as their own key and must define equality by content.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class AsnPrimitive extends BasePdfKey {

    @Override
    public final AsnPrimitive key() {
        return this;
    }

    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object o);
}
