package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Base of the ASN.1 NULL type.
 */
public abstract class AsnNullBase extends AsnPrimitive {
}
