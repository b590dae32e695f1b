/*
 * Package-private interface that declares no members.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

interface PdfMarker {

}
