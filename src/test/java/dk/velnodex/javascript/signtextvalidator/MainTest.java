/*
 * Runs Main.main with stdout and stderr captured to check the command line. It covers the usage
 * text, format flags, a missing file and format inference from the file name. It also checks the
 * verdict for a valid PDF and an invalid HTML file.
 */
package dk.velnodex.javascript.signtextvalidator;

import static org.junit.Assert.*;

import dk.velnodex.javascript.signtextvalidator.pdf.TestPdf;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects stderr across every run in a test and is not cleared, so the log check sees all
     * runs so far.
     */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    private String run(String... args) throws Exception {
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(err, true, "UTF-8"));
        try {
            Main.main(args);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        // Line endings are normalized so the expected texts can use a bare newline on any
        // platform.
        return out.toString("UTF-8").replace("\r\n", "\n");
    }

    private String file(String name, byte[] content) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file.getPath();
    }

    @Test
    public void validatesTheFileNamedOnTheCommandLine() throws Exception {
        assertTrue(run().startsWith("Usage: \n\"validate [-TYPE] file\"\n"));
        assertTrue(run("a", "b", "c").startsWith("Usage: "));
        assertEquals("Unrecognized format '-xml'.\n", run("-xml", "missing.pdf"));
        assertEquals("File 'missing.pdf' not found.\n", run("missing.pdf"));
        // A .txt name with no flag leaves no format to infer.
        assertEquals("Could not infer file format from filename. Please specify.\n", run(file("a.txt", new byte[0])));

        String pdf = file("signtext.bin", TestPdf.plain(TestPdf.CATALOG, TestPdf.HELVETICA));
        // Only the verdict goes to stdout; a failing log would print its error there too.
        assertEquals("Validation successful\n", run("-PDF", pdf));
        // stderr must hold a [DEBUG] line made of a number and two dot-separated Base64 parts, the
        // first at least 300 characters long.
        assertTrue(err.toString("UTF-8"), err.toString("UTF-8").matches("(?s).*\\[DEBUG\\]: \\d+\\.[A-Za-z0-9+/]{300,}={0,2}\\.[A-Za-z0-9+/]+={0,2}\\s.*"));

        assertEquals("Validation failed\nTag 'script' is not allowed at position 3\n",
            run(file("page.htm", "<p><script></script></p>".getBytes("UTF-8"))));
    }
}
