/*
 * Writes PDF text with each object at a recorded character offset, then indexes those offsets in a
 * classic table or in a PNG-predicted, Flate-compressed cross-reference stream. The file ends with
 * startxref pointing at that index. Strings map to bytes one to one through ISO-8859-1, so stream,
 * objectStream and deflate output can nest inside object text.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

/**
 * Builds small PDFs for the tests: the objects numbered from 1, then a classic cross-reference
 * table or a cross-reference stream. Text is ISO-8859-1, so binary stream data passes through.
 */
public final class TestPdf {
    public static final String CATALOG = "<< /Type /Catalog /Pages 2 0 R >>";
    public static final String PAGES = "<< /Type /Pages /Kids [3 0 R] /Count 1 >>";
    public static final String PAGE = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] "
        + "/Resources << /Font << /F1 5 0 R >> /ProcSet [/PDF /Text] >> /Contents 4 0 R >>";
    public static final String CONTENT = stream("", "BT /F1 12 Tf 72 720 Td (Hello signer) Tj ET");
    public static final String HELVETICA = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";

    /**
     * A one-page text PDF with a classic cross-reference table and the given font as object 5.
     */
    public static byte[] plain(String catalog, String font) {
        return build("/Root 1 0 R", false, catalog, PAGES, PAGE, CONTENT, font);
    }

    public static byte[] build(String trailer, boolean xrefStream, String... objects) {
        StringBuilder pdf = new StringBuilder("%PDF-1.5\n");
        // Slot 0 is the free entry, slots 1 to n are the objects, and slot n+1 is the index
        // itself, which only the cross-reference stream lists.
        int[] offsets = new int[objects.length + 2];
        for (int i = 0; i < objects.length; i++) {
            // The first object always sits at offset 9, the length of %PDF-1.5 and its newline.
            offsets[i + 1] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = offsets[objects.length + 1] = pdf.length();
        if (xrefStream) {
            // Rows of type, four offset bytes and generation, each PNG-filtered against the row above.
            StringBuilder rows = new StringBuilder();
            int[] previous = new int[6];
            for (int i = 0; i < offsets.length; i++) {
                // Free entry 0 gets type 0, and the offset is split big-endian into four bytes to
                // match /W [1 4 1].
                int[] row = {i == 0 ? 0 : 1, offsets[i] >>> 24, offsets[i] >>> 16 & 0xff, offsets[i] >>> 8 & 0xff, offsets[i] & 0xff, 0};
                rows.append((char) 2);
                for (int k = 0; k < row.length; k++) {
                    // Each byte is stored as its difference from the row above, mod 256. For
                    // object 1, after the all-zero row, the stored row is 1, 0, 0, 0, 9, 0.
                    rows.append((char) ((row[k] - previous[k]) & 0xff));
                }
                previous = row;
            }
            pdf.append(objects.length + 1).append(" 0 obj\n").append(stream("/Type /XRef /Size " + offsets.length
                + " /W [1 4 1] " + trailer + " /Filter /FlateDecode /DecodeParms << /Predictor 12 /Columns 6 >>",
                deflate(rows.toString()))).append("\nendobj\n");
        } else {
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int i = 1; i <= objects.length; i++) {
                // Each entry is 20 bytes: ten offset digits, a space, five generation digits, a
                // space, n, then a space and a newline.
                pdf.append(String.format("%010d 00000 n \n", offsets[i]));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(' ').append(trailer).append(" >>\n");
        }
        pdf.append("startxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public static String stream(String dictionary, String data) {
        // Length counts characters, which equal bytes under ISO-8859-1.
        return "<< " + dictionary + " /Length " + data.length() + " >>\nstream\n" + data + "\nendstream";
    }

    /**
     * A Flate object stream holding the given objects, numbered from firstNumber.
     */
    public static String objectStream(int firstNumber, String... objects) {
        StringBuilder header = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            // Each header pair gives an object number and its offset within the body. /First is
            // the header length, which is where the body begins.
            header.append(firstNumber + i).append(' ').append(body.length()).append(' ');
            body.append(objects[i]).append('\n');
        }
        return stream("/Type /ObjStm /N " + objects.length + " /First " + header.length() + " /Filter /FlateDecode",
            deflate(header.toString() + body));
    }

    public static String deflate(String data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data.getBytes(StandardCharsets.ISO_8859_1));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // deflate is called until the stream is finished, since one call fills at most the
        // 1024-byte buffer.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
