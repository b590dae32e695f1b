package dk.velnodex.javascript.signtextvalidator;

import dk.velnodex.javascript.signtextvalidator.pdf.FileFormat;

import java.io.File;
import java.io.IOException;

/**
 * Simple command line main class
 */
public class Main {

    /**
     * Expected command line:
     * <p>
     * Anything else will result in the help message printed
     */
    public static void main(String[] args) {
        // Only one or two arguments are accepted. Anything else prints help and exits without
        // validating.
        if (args.length == 0 || args.length > 2) {
            printCommandLineHelp();
            return;
        }

        File input = null;
        FileFormat type = null;
        // Both input helpers print their own message before throwing, so any failure here ends the
        // run without further output.
        try {
            // Expected command line:
            // "validate file"
            if (args.length == 1) {
                // With one argument the format is inferred from the file extension. The file is
                // checked first, so a missing file is reported before an unknown extension.
                input = validateInputFile(args[0]);
                type = guessFileFormat(args[0]);
            }

            // Expected command line:
            // "validate -type file"
            // where -type is one of {-html|-pdf}
            if (args.length == 2) {
                // With two arguments the flag is parsed first, so a bad flag is reported before a
                // missing file.
                type = parseFileFormat(args[0]);
                input = validateInputFile(args[1]);
            }
        } catch (RuntimeException e) {
            //swallow - error msg already printed
            return;
        }

        String result;
        try {
            // type is non-null here: every branch above either assigns it or throws.
            switch (type) {
                case PDF:
                    result = PDF.validate(input);
                    break;
                case HTML:
                    result = HTML.validate(input);
                    break;
                default:
                    return;
            }
        } catch (IOException e) {
            // HTML.validate declares FileNotFoundException, a subclass of IOException, so read
            // failures for both formats end here.
            System.out.format("Error reading file '%s'.\n", input.getAbsoluteFile());
            return;
        }

        // Both validators return null on success and an error message otherwise.
        if (result == null) {
            System.out.println("Validation successful");
        } else {
            System.out.println("Validation failed");
            System.out.println(result);
        }
    }

    /**
     * Validates a command line argument as a file. If the file does not exist or
     * cannot be read a suitable message is printed and a runtime exception is thrown.
     *
     * @param fileName The file to validate
     * @return The validated file
     * @throws RuntimeException
     */
    static File validateInputFile(String fileName)  {
        // Existence is checked before readability, so the message tells the two cases apart.
        File file = new File(fileName);
        if (!file.exists()) {
            System.out.format("File '%s' not found.\n", fileName);
            throw new RuntimeException();
        } else if (!file.canRead()) {
            System.out.format("Cannot read file '%s'.\n", fileName);
            throw new RuntimeException();
        }

        return file;
    }

    /**
     * Tries to guess the input format of a file on basis of its extension.
     *
     * @param fileName The input to guess for
     * @return The guessed file format
     */
    static FileFormat guessFileFormat(String fileName) {
        // lastIndexOf picks the final extension, dot included: "a.b.PDF " gives ".PDF" after trim.
        // A name with no dot gives "", which matches nothing.
        int dotIndex = fileName.lastIndexOf('.');
        String fileExtension = dotIndex < 0 ? "" : fileName.substring(dotIndex).trim();

        if (".pdf".equalsIgnoreCase(fileExtension)) {
            return FileFormat.PDF;
        } else if (".html".equalsIgnoreCase(fileExtension)) {
            return FileFormat.HTML;
        } else if (".htm".equalsIgnoreCase(fileExtension)) {
            return FileFormat.HTML;
        } else {
            System.out.println("Could not infer file format from filename. Please specify.");
            throw new RuntimeException();
        }
    }

    /**
     * Parses a command line argument of type {@code -format} to a file type enum.
     */
    private static FileFormat parseFileFormat(String arg) {
        // Flags are matched case-insensitively after trimming, so "-PDF" and " -html " are both
        // accepted.
        if ("-html".equalsIgnoreCase(arg.trim())) {
            return FileFormat.HTML;
        } else if ("-pdf".equalsIgnoreCase(arg.trim())) {
            return FileFormat.PDF;
        } else {
            System.out.format("Unrecognized format '%s'.\n", arg.trim());
            throw new RuntimeException();
        }
    }

    /**
     * Utility to print descriptive help to the command line.
     */
    private static void printCommandLineHelp() {
        System.out.println("Usage: ");
        System.out.println("\"validate [-TYPE] file\"");
        System.out.println(" TYPE = {PDF|HTML}");
        System.out.println("\nA signtext viewer is a available at https://signtext-viewer.example/developers/");
    }
}
