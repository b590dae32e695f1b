package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * Base of the keys read from ASN.1; a key is the CipherParameters that a CipherEngine is
 * initialised with.
 */
public abstract class AsnObject implements CipherParameters {
}
