package dk.velnodex.javascript.signtextvalidator;

import dk.velnodex.javascript.signtextvalidator.pdf.AppletParameters;
import dk.velnodex.javascript.signtextvalidator.pdf.SignTextValidator;
import dk.velnodex.javascript.signtextvalidator.pdf.ValidatorBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class for validating a PDF signtext
 */
public class PDF extends ValidatorBase {

    /**
     * Validates the bytes within a PDF page.
     *
     * @param pdf The PDF to validate
     * @return null if validation succeeds, otherwise an error message
     */
    public static String validate(byte[] pdf) {
        // SignTextValidator.validatePdf signals an invalid PDF by throwing AppletParameters. The
        // message combines the error code from AppletParameters.getDefaultParams() with the
        // exception text.
        try {
            // initialize() sits inside the try, so an AppletParameters thrown while initializing
            // is reported as a failed validation.
            initialize();

            // Throws if the PDF is invalid
            SignTextValidator.validatePdf(pdf);

            // Valid PDF
            return null;
        } catch (AppletParameters e) {
            // Invalid PDF
            return "Error code: " + AppletParameters.getDefaultParams().code + "\n" + e.getMessage();
        }
    }

    /**
     * Validates the bytes within a PDF page.
     *
     * @param pdf The PDF to validate
     * @return null if validation succeeds, otherwise an error message
     * @throws IOException
     */
    public static String validate(File pdf) throws IOException {
        // The whole file is read into memory before parsing.
        return validate(readFile(pdf));
    }

    /**
     * Reads the file in 4 KB chunks into a growing in-memory buffer.
     */
    private static byte[] readFile(File input) throws IOException {
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            byte buf[] = new byte[1024*4];
            int n;
            outputStream = new ByteArrayOutputStream();
            inputStream = new FileInputStream(input);
            // read may return fewer bytes than the buffer holds, so only the first n are written.
            // -1 marks end of stream.
            while ((n = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, n);
            }
        } finally {
            // Close failures are ignored, so they cannot replace an exception from the read loop.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) { /* ignore */ }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) { /* ignore */ }
            }
        }
        // Only reached when no exception occurred, so outputStream is non-null. Closing a
        // ByteArrayOutputStream has no effect, so its bytes remain readable.
        return outputStream.toByteArray();
    }
}
