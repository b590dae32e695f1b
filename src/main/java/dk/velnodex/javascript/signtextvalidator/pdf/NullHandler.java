/*
 * Empty CipherParameters implementation; it carries no values at all.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class NullHandler implements CipherParameters
{
}
