package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Base of the ASN.1 SEQUENCE types.
 */
public abstract class AsnSequenceBase extends AsnConstructed {
}
