package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Base of the ASN.1 SET types.
 */
abstract class AsnSetBase extends AsnConstructed {
}
