/*
 * Names of request fields; ServiceConfig takes their names via name(), so renaming a constant
 * changes that text.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public enum RequestField {
    EncryptedPassword,
    EncryptedBytes,
    M2,
    SPName,
    RequestType,
    Params_Digest,
    Digest_Signature,
    JSClient,
    FileLog,
    StagesShortTerm,
    StagesLongTerm,
    LongTermController,
    ShortTermController,
    KeyStore,
    Runtime,
    InputFields,
    Checksum
}
