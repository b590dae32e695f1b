package dk.velnodex.javascript.signtextvalidator.pdf;

/**
 * An ASN.1 value, as CryptoUtil and the constructed types hold it. BasePdfKey implements it.
 */
public interface PdfKeyed {
}
