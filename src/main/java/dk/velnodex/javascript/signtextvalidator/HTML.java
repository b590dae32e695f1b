package dk.velnodex.javascript.signtextvalidator;

import dk.velnodex.javascript.signtextvalidator.pdf.HtmlParser;
import dk.velnodex.javascript.signtextvalidator.pdf.ValidatorBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Scanner;

/**
 * Helper class for validating a HTML signtext
 */
public class HTML extends ValidatorBase {

    /**
     * Validates the signtext within a HTML page.
     *
     * @param html The HTML to validate
     * @return null if validation succeeds, otherwise an error message
     */
    public static String validate(String html) {
        // initialize() runs on every call, before the parser is created.
        initialize();

        HtmlParser parser = new HtmlParser();
        if (parser.parse(html)) {
            // Valid html
            return null;
        } else {
            // Invalid HTML
            return parser.errorMessage;
        }
    }

    /**
     * Validates the signtext within a HTML page.
     *
     * @param html The HTML to validate
     * @return null if validation succeeds, otherwise an error message
     */
    public static String validate(File html) throws FileNotFoundException {
        // The "\A" delimiter makes next() return the whole file as one token. An empty file has no
        // token and is validated as an empty string. The scanner closes the file.
        try (Scanner scanner = new Scanner(new FileInputStream(html), "UTF-8").useDelimiter("\\A")) {
            return validate(scanner.hasNext() ? scanner.next() : "");
        }
    }
}
