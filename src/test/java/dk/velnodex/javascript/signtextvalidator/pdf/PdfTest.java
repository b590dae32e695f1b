/*
 * Drives PDF.validate and the parser on documents built by TestPdf, checking the error text for
 * whitelisted names, fonts, malformed or encrypted files and dangling references. It also decodes
 * single stream objects through StreamFilter to pin each filter's output and errors. Reports start
 * with Error code: APP002, name the object and its byte position, and gather several faults under
 * Multiple errors.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import static dk.velnodex.javascript.signtextvalidator.pdf.TestPdf.*;
import static org.junit.Assert.*;

import dk.velnodex.javascript.signtextvalidator.PDF;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class PdfTest {

    private static String validate(byte[] pdf) {
        return PDF.validate(pdf);
    }

    @Test
    public void validatesAPlainSigntextAndReportsAFault() {
        // plain numbers the catalog, pages, page, content and font as objects 1 to 5, so font
        // faults point at object 5 0.
        assertNull(validate(plain(CATALOG, HELVETICA)));

        assertEquals("Error code: APP002\nFont Comic was not embedded and is not a standard-14 font in object 5 0"
            + " at position 367", validate(plain(CATALOG, "<< /Type /Font /Subtype /Type1 /BaseFont /Comic >>")));
    }

    @Test
    public void readsCrossReferenceTablesAndStreamsWithObjectStreams() throws Exception {
        PdfDocument classic = PdfParser.parse(plain(CATALOG.replace(">>", "/Lang (\376\377\0d\0a) >>"), HELVETICA));
        assertTrue(classic.xref.findObject(new ObjectId(5, 0)).object instanceof PdfDictionary);
        // A text string behind the UTF-16 byte order mark is UTF-16BE.
        assertEquals("(da)", ((PdfDictionary) classic.xref.findObject(new ObjectId(1, 0)).object).getEntry("Lang").toString());

        String page = "<< /Type /Page /Parent 11 0 R /Resources << /Font << /F1 2 0 R >> >> /Contents 1 0 R %s>>";
        String[] inner = {"<< /Type /Catalog /Pages 11 0 R >>", "<< /Type /Pages /Kids [12 0 R] /Count 1 >>",
            String.format(page, "")};
        // Content and font become objects 1 and 2, and the object stream becomes object 3, holding
        // objects 10 to 12. The cross-reference stream is object 4, and its rows cover only
        // objects 0 to 4.
        byte[] pdf = build("/Root 10 0 R", true, CONTENT, HELVETICA, objectStream(10, inner));
        PdfDocument compressed = PdfParser.parse(pdf);
        assertTrue(compressed.xref.findObject(new ObjectId(12, 0)).object instanceof PdfDictionary);
        assertNull(validate(pdf));

        // Adding /AA to the page inside the object stream gives an error that names both the
        // object and the position of its containing stream.
        inner[2] = String.format(page, "/AA << >> ");
        String result = validate(build("/Root 10 0 R", true, CONTENT, HELVETICA, objectStream(10, inner)));
        assertTrue(result, result.matches("(?s).*Using not whitelisted name: /AA in object 12 0 at position \\d+"
            + " in stream starting at position \\d+.*"));
    }

    private static byte[] decode(String dictionary, String data) throws Exception {
        // The stream under test is object 1, the only one, and Root names it.
        PdfDocument document = PdfParser.parse(build("/Root 1 0 R", false, stream(dictionary, data)));
        return StreamFilter.decodeStream((PdfStream) document.xref.findObject(new ObjectId(1, 0)).object);
    }

    private static void assertDecodes(String expected, String dictionary, String data) throws Exception {
        assertEquals(expected, new String(decode(dictionary, data), StandardCharsets.ISO_8859_1));
    }

    private static void assertFails(String message, String dictionary, String data) throws Exception {
        try {
            decode(dictionary, data);
            fail("decoded");
        } catch (PdfException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void decodesEachStreamFilter() throws Exception {
        // Two rows of three bytes under the PNG Sub and Up filters.
        String rows = "\1\1\2\3" + "\2\1\1\1";
        // The Sub row 1,2,3 sums left to right to 1,3,6. The Up row 1,1,1 adds the row above to
        // give 2,4,7.
        assertDecodes("\1\3\6\2\4\7", "/Filter /FlateDecode /DecodeParms << /Predictor 12 /Columns 3 >>", deflate(rows));
        assertFails("DataFormatException", "/Filter /FlateDecode", "not zlib data");
        // Cutting the compressed data to six bytes ends it mid-stream.
        assertFails("Unexpected end of Flate data", "/Filter /FlateDecode", deflate("Hello signer").substring(0, 6));
        // Two inflated bytes cannot fill one row of a filter byte plus three columns.
        assertFails("Bad decoding", "/Filter /FlateDecode /DecodeParms << /Predictor 12 /Columns 3 >>", deflate("\0\1"));
        // One-bit pixels: ten columns fill two bytes a row.
        assertDecodes("\377\300\377\300", "/Filter /FlateDecode /DecodeParms << /Predictor 12 /Columns 10 /BitsPerComponent 1 >>",
            deflate("\0\377\300" + "\2\0\0"));

        // The example of the PDF reference, with EarlyChange 1.
        assertDecodes("-----A---B", "/Filter /LZWDecode", "\200\013\140\120\042\014\014\205\001");
        // The first nine bits are all ones, giving code 511, past the codes the table holds at the
        // start.
        assertFails("Invalid LZW code", "/Filter /LZWDecode", "\377\377\377");

        assertDecodes("Hello", "/Filter /ASCIIHexDecode", "48 65 6c6C6f>");
        assertFails("Bad data in ASCIIHexDecode stream", "/Filter /ASCIIHexDecode", "4G>");
        assertFails("Odd number of characters", "/Filter /ASCIIHexDecode", "486>");

        // The z shorthand stands for four zero bytes.
        assertDecodes("\0\0\0\0hello", "/Filter /ASCII85Decode", "z BOu!rDZ~>");
        // A final partial group is padded with the highest digit, 84, before its bytes are cut.
        assertDecodes("d\300", "/Filter /ASCII85Decode", "AAI~>");
        assertFails("Expected ~> symbol", "/Filter /ASCII85Decode", "BOu!rDZ");

        // Length byte 2 copies the next three bytes, 254 repeats x 257 - 254 = 3 times, and 128
        // ends the data.
        assertDecodes("abcxxx", "/Filter /RunLengthDecode", "\2abc\376x\200");
        assertFails("Missing EOF marker", "/Filter /RunLengthDecode", "\2abc");

        // Filters apply in array order. Hex decoding gives length byte 4, the five bytes of Hello
        // and the 128 end marker, which RunLengthDecode then reads.
        assertDecodes("Hello", "/Filter [/ASCIIHexDecode /RunLengthDecode]", "0448656C6C6F80>");
        assertFails("Unsupported stream filter: Crypt", "/Filter /Crypt", "x");
    }

    @Test
    public void checksNamesAgainstTheWhitelist() {
        String result = validate(plain("<< /Type /Catalog /Pages 2 0 R /OpenAction << /S /JavaScript /JS (x) >> >>",
            HELVETICA));
        // All three offending names of object 1 come back in one report.
        assertTrue(result.startsWith("Error code: APP002\nMultiple errors:\n"));
        assertTrue(result.contains("Using not whitelisted name: /OpenAction in object 1 0 at position "));
        assertTrue(result.contains("Using not whitelisted name: /JavaScript in object 1 0 at position "));
        assertTrue(result.contains("Using not whitelisted name: /JS in object 1 0 at position "));
        // The key /S passes while its value /JavaScript does not.
        assertFalse(result.contains("/S "));

        // The values of skipped keys and dictionaries of skipped types may use their own names.
        String page = PAGE.replace("/ProcSet", "/XObject << /OwnName 4 0 R >> /ProcSet");
        assertNull(validate(build("/Root 1 0 R", false, CATALOG, PAGES, page, CONTENT,
            "<< /Type /Font /Subtype /Type1 /BaseFont /ABCDEF+Own /FontDescriptor 6 0 R /OwnKey /OwnName >>",
            "<< /Type /FontDescriptor /FontName /ABCDEF+Own /FontFile 4 0 R >>")));
        // Without /Type /Font, the /Helvetica value is reported as a non-whitelisted name, unlike
        // in HELVETICA.
        assertTrue(validate(plain(CATALOG, "<< /Subtype /Type1 /BaseFont /Helvetica >>"))
            .contains("Using not whitelisted name: /Helvetica in object 5 0"));
    }

    @Test
    public void requiresEmbeddedOrStandardFonts() {
        // ZapfDingbats is a standard-14 font, and a Type0 font passes without being embedded.
        assertNull(validate(plain(CATALOG, "<< /Type /Font /Subtype /Type1 /BaseFont /ZapfDingbats >>")));
        assertNull(validate(plain(CATALOG, "<< /Type /Font /Subtype /Type0 /BaseFont /Own >>")));
        assertTrue(validate(plain(CATALOG, "<< /Type /Font /Subtype /TrueType /BaseFont /Arial >>"))
            .contains("Font Arial was not embedded and is not a standard-14 font in object 5 0"));
        assertTrue(validate(plain(CATALOG, "<< /Type /Font /Subtype /Type1 >>"))
            .contains("Font with no name was not embedded"));

        String font = "<< /Type /Font /Subtype /TrueType /BaseFont /Own /FontDescriptor 6 0 R >>";
        // Objects 1 to 6 are catalog, pages, page, content, font and descriptor. A FontFile2
        // pointing at the content stream counts as embedded.
        assertNull(validate(build("/Root 1 0 R", false, CATALOG, PAGES, PAGE, CONTENT, font,
            "<< /Type /FontDescriptor /FontName /Own /FontFile2 4 0 R >>")));
        // With no font file, the fault is reported against the descriptor, object 6 0.
        assertTrue(validate(build("/Root 1 0 R", false, CATALOG, PAGES, PAGE, CONTENT, font,
            "<< /Type /FontDescriptor /FontName /Own >>"))
            .contains("Font Own was not embedded and is not a standard-14 font in object 6 0"));
    }

    @Test
    public void rejectsMalformedAndEncryptedFiles() {
        assertEquals("Error code: APP002\nBad header at position 0",
            validate("hello\nnot a pdf\n".getBytes(StandardCharsets.ISO_8859_1)));

        String pdf = new String(plain(CATALOG, HELVETICA), StandardCharsets.ISO_8859_1);
        assertTrue(validate(pdf.replace("startxref", "start").getBytes(StandardCharsets.ISO_8859_1))
            .startsWith("Error code: APP002\nExpected startxref at position "));

        assertTrue(validate(build("/Root 1 0 R /Encrypt << /Filter /Standard >>", false, CATALOG, PAGES, PAGE,
            CONTENT, HELVETICA)).startsWith("Error code: APP002\nDocument was encrypted at position "));

        // The page's /Contents points at object 9, which does not exist, so the fault names the
        // page, object 3 0.
        assertTrue(validate(build("/Root 1 0 R", false, CATALOG, PAGES, PAGE.replace("4 0 R", "9 0 R"), CONTENT,
            HELVETICA)).contains("Reference to non-existing object: 9 0 in object 3 0"));
    }
}
