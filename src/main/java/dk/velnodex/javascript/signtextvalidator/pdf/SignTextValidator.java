/*
 * Validates PDF bytes with PdfValidator after one log entry, and rethrows syntax or validation
 * failures as AppletParameters with the same message.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class SignTextValidator {
	private static LibraryLoader log = LibraryLoader.getLogger("SignTextValidator");

	public static void validatePdf(byte[] pdf) throws AppletParameters {
		log.log("SignTextValidator::validatePDF", null);
		try {
			PdfValidator.validate(pdf);
		} catch (PdfSyntaxException e) {
			throw new AppletParameters(e.getMessage());
		} catch (PdfValidationException e) {
			throw new AppletParameters(e.getMessage());
		}
	}
}
