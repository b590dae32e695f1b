package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * What a CipherEngine is initialised with, such as an RsaPublicKey.
 */
public interface CipherParameters {
}
