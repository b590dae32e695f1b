/*
 * Parses a whole PDF held in a byte array into a PdfDocument made of its indirect objects and its
 * trailers. One tokenizer starts at the end of the data, finds %%EOF and startxref, and follows
 * the chain of cross reference tables or streams through /Prev. That pass fills the offset table
 * and the trailer list. A second tokenizer then walks the body from the header onward, reading
 * every indirect object in file order. Offsets must be known before that walk because readObject
 * uses them to resolve an indirect stream /Length. After the walk, trailers are checked for
 * /Encrypt and object streams are unpacked into further objects.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Parses PDF documents, and returns a PdfDocument object containing the objects in the document.
 */
public final class PdfParser {
    /**
     * Whole input file; every tokenizer built from it here reads the same array.
     */
    private final byte[] data;
    /**
     * Receives every indirect object read from the body, plus those unpacked from object streams,
     * and is handed to the returned PdfDocument.
     */
    private XrefTable objects;
    /**
     * Maps an ObjectId to its byte offset in data. It is filled from cross reference tables and
     * streams, and readObject looks up indirect stream lengths in it.
     */
    private OffsetTable xrefTable;
    /**
     * One entry per cross reference section, in the order the /Prev chain visits them, starting
     * with the section that startxref points to.
     */
    private ObjectList trailers;

    static {
        LibraryLoader.getLogger("PdfParser");
    }

    /**
     * Only parse creates instances; the tables are set up in readDocument, not here.
     */
    private PdfParser(byte[] data) {
        this.data = data;
    }

    /**
     * The cross reference pass must run before the body pass, because parsing a stream whose
     * /Length is a reference reads xrefTable.
     */
    private PdfDocument readDocument() throws PdfSyntaxException {
        objects = new XrefTable();
        xrefTable = new OffsetTable();
        trailers = new ObjectList();

        // Used only for the forward pass over the body, starting at byte 0.
        PdfTokenizer bodyTokenizer = new PdfTokenizer(data, null);
        bodyTokenizer.readLine();
        // The header line as a whole must match, so any bytes before %PDF- on the first line make
        // the document fail.
        if (!bodyTokenizer.getLine().matches("%PDF-.*")) {
            throw new PdfSyntaxException("Bad header", bodyTokenizer.currentLocation());
        }
        // Leaves this tokenizer waiting past the header; it is not used again until the body pass
        // below.
        bodyTokenizer.readAllLines();

        // Read xref table or xref stream
        PdfTokenizer tokenizer = new PdfTokenizer(data, null);
        // Starts at the very end so the last lines of the file can be scanned backwards.
        tokenizer.readPos = tokenizer.data.length;
        tokenizer.moveToLineStart();
        tokenizer.readLine();
        // Walks back one line at a time until a line reads exactly %%EOF, so blank or trailing
        // lines after the marker are passed over.
        while (!"%%EOF".equals(tokenizer.getLine())) {
            tokenizer.moveToPreviousLine();
            tokenizer.readLine();
        }
        // Two steps back from the %%EOF line reach the startxref keyword; the line after it holds
        // the offset of the newest cross reference section.
        tokenizer.moveToPreviousLine();
        tokenizer.moveToPreviousLine();
        tokenizer.readLine();
        if (!"startxref".equals(tokenizer.getContentText())) {
            throw new PdfSyntaxException("Expected startxref", tokenizer.currentLocation());
        }
        tokenizer.readLine();
        // For a tail of startxref, 4521, %%EOF, off becomes 4521.
        int off = parseInteger(tokenizer.getContentText().trim(), tokenizer.currentLocation());
        // A /Prev chain that leads back to a section already read is refused, as it would never end
        HashSet<Integer> sectionOffsets = new HashSet<>();
        while (true) {
            // Each section is read by a new tokenizer placed at its own offset.
            tokenizer = new PdfTokenizer(data, null);
            tokenizer.seek(off);

            SourcePosition pos = tokenizer.currentLocation();
            if (!sectionOffsets.add(off)) {
                throw new PdfSyntaxException("Cross reference section read twice", pos);
            }
            PdfDictionary trailer;
            // A section that begins with the xref keyword is a classic table; anything else must
            // be an indirect object holding a cross reference stream.
            if (tokenizer.endOfData || "xref".equals(tokenizer.getContentText())) {
                // xref table
                readXrefTable(tokenizer);
                trailer = readTrailer(tokenizer);
            } else {
                // xref stream
                IndirectObject indirect;
                try {
                    // Any failure while reading the object is reported at the section's start
                    // position, with the cause kept.
                    indirect = readIndirectObject(tokenizer);
                } catch (Exception e) {
                    throw new PdfSyntaxException("Expected start of cross reference table or cross reference stream", e, pos);
                }

                if (!(indirect.object instanceof PdfStream)) {
                    throw new PdfSyntaxException("Expected start of cross reference table or cross reference stream", pos);
                }
                PdfStream stream = (PdfStream) indirect.object;
                byte[] content;
                try {
                    content = StreamFilter.decodeStream(stream);
                } catch (PdfException e) {
                    throw new PdfSyntaxException("Could not decode cross reference stream", e, tokenizer.currentLocation());
                }

                // Each entry takes w[0]+w[1]+w[2] bytes, for the type, the offset and the
                // generation. Entries past the third are ignored.
                int[] w = stream.getIntArray("W");
                if (w == null) {
                    throw new PdfSyntaxException("Missing required entry /W", tokenizer.currentLocation());
                }
                if (w.length < 3) {
                    throw new PdfSyntaxException("Expected /W to contain three entries", tokenizer.currentLocation());
                }
                int size = stream.getInteger("Size");
                int[] index = stream.getIntArray("Index");
                // With no /Index, one subsection covers object numbers 0 through Size-1.
                if (index == null) {
                    index = new int[] {0, size};
                }
                if ((index.length % 2) != 0) {
                    throw new PdfSyntaxException("Expected /Index to contain an even number of entries", tokenizer.currentLocation());
                }

                // Read the xref table from the stream
                int contentPos = 0;
                // Index holds start and count pairs, and their entries sit back to back in
                // content. For example, [0 3 10 2] yields objects 0, 1, 2, 10 and 11, with
                // contentPos carried across subsections.
                for (int indexIdx = 0; indexIdx < index.length / 2; indexIdx++) {
                    int start = index[indexIdx * 2];
                    int len = index[indexIdx * 2 + 1];
                    for (int i = start; i < start + len; i++) {
                        // Checked before each entry, so a short stream is rejected instead of read
                        // past its end.
                        if (contentPos + (w[0] + w[1] + w[2]) > content.length) {
                            throw new PdfSyntaxException("Bad length of cross reference stream", tokenizer.currentLocation());
                        }

                        // When w[0] is 0, the type defaults to 1. With W [1 2 1], the bytes 01 00
                        // 1F 00 give type 1, offset 31 and generation 0.
                        int type = readXrefField(content, contentPos, w[0], 1, tokenizer.currentLocation());
                        contentPos += w[0];
                        int offset = readXrefField(content, contentPos, w[1], 0, tokenizer.currentLocation());
                        contentPos += w[1];
                        int version = readXrefField(content, contentPos, w[2], 0, tokenizer.currentLocation());
                        contentPos += w[2];
                        // Only in-use entries of type 1 get an offset. Free entries (0) and
                        // objects stored inside object streams (2) are skipped; the latter are
                        // found later by unpacking object streams.
                        if (type == 1) {
                            xrefTable.setOffset(new ObjectId(i, version), offset);
                        }
                    }
                }

                // The stream's own dictionary serves as the trailer for this section.
                trailer = stream;
            }

            trailers.objects.add(new IndirectObject(trailer));

            PdfObject prev = trailer.getEntry("Prev");
            if (prev == null) {
                break;
            }
            if (!(prev instanceof PdfInteger)) {
                throw new PdfSyntaxException("/Prev should be an integer", prev.position);
            }
            // Continues with the older section; the loop ends at the first section without /Prev.
            off = ((PdfInteger) prev).value;
        }

        // Read and parse all objects
        while (!bodyTokenizer.endOfData) {
            bodyTokenizer.nextToken();
            // Objects are read in file order until a keyword ends the body. A revision that uses
            // an xref stream has no xref keyword, and its stream object is read here as an
            // ordinary object.
            while (!bodyTokenizer.matchesToken("xref") && !bodyTokenizer.matchesToken("startxref")) {
                IndirectObject object = readIndirectObject(bodyTokenizer);
                objects.addObject(object);
            }
            if (bodyTokenizer.matchesToken("xref")) {
                readXrefTable(bodyTokenizer);
            }
            // The trailer returned here is dropped; the list of trailers comes from the /Prev pass
            // above.
            readTrailer(bodyTokenizer);
        }

        // Verify that document is not encrypted
        ObjectIterator it = trailers.iterateObjects();
        // A single trailer in the chain that carries /Encrypt rejects the whole document.
        while (it.hasMore()) {
            IndirectObject trailer = it.nextObject();
            if (!(trailer.object instanceof PdfDictionary)) {
                throw new PdfSyntaxException("Expected dictionary in trailer", trailer.object.position);
            }
            if (((PdfDictionary) trailer.object).getEntry("Encrypt") != null) {
                throw new PdfSyntaxException("Document was encrypted", trailer.object.position);
            }
        }

        // Expand object streams found in the document
        it = objects.iterateObjects();
        // Objects found in streams are collected first and added only after iteration ends, so the
        // collection being iterated is not changed during the loop.
        ArrayList<IndirectObject> readObjects = new ArrayList<>();
        while (it.hasMore()) {
            IndirectObject object = it.nextObject();
            if (object.object instanceof PdfStream) {
                PdfStream stream = (PdfStream) object.object;
                // Only streams whose /Type is the name ObjStm are unpacked.
                if (stream.matchesName("Type", "ObjStm")) {
                    List<IndirectObject> objs = readObjectStream(stream);
                    readObjects.addAll(objs);
                }
            }
        }
        for (IndirectObject obj : readObjects) {
            objects.addObject(obj);
        }

        return new PdfDocument(objects, trailers);
    }

    /**
     * Reads the contents of an object header and body.
     */
    private IndirectObject readIndirectObject(PdfTokenizer tokenizer) throws PdfSyntaxException {
        // Precondition: the current token is already the object number, as in "12 0 obj ...
        // endobj". The position of that token becomes the object's position.
        SourcePosition pos = tokenizer.tokenLocation();
        int objectNumber = parseInteger(tokenizer.getToken(), tokenizer.currentLocation());
        int version = parseInteger(tokenizer.readToken(), tokenizer.currentLocation());
        if (!"obj".equals(tokenizer.readToken())) {
            throw new PdfSyntaxException("Expected start of indirect object", tokenizer.currentLocation());
        }
        // readObject works on the current token, so the tokenizer is moved onto the first token of
        // the body.
        tokenizer.nextToken();
        PdfObject object = readObject(tokenizer);
        if (!"endobj".equals(tokenizer.getToken())) {
            throw new PdfSyntaxException("Expected end of indirect object", tokenizer.currentLocation());
        }
        // Leaves the token after endobj current, which the body loop relies on when testing for
        // xref and startxref.
        tokenizer.nextToken();
        return new IndirectObject(objectNumber, version, object, pos);
    }

    /**
     * Each branch consumes its own tokens and leaves the following token current. References are
     * tested before integers because "12 0 R" begins with an integer token, and integers before
     * reals because matchesReal also accepts plain digits.
     */
    private PdfObject readObject(PdfTokenizer tokenizer) throws PdfSyntaxException {
        SourcePosition pos = tokenizer.currentLocation();
        if (tokenizer.matchesToken("false") || tokenizer.matchesToken("true")) {
            boolean value = tokenizer.matchesToken("true");
            tokenizer.nextToken();
            return new PdfBoolean(value, pos);
        }
        // The current token is the object number and readToken fetches the generation. The two
        // nextToken calls then step over R and onto the token after it.
        if (matchesReference(tokenizer)) {
            int objectNumber = parseInteger(tokenizer.getToken(), tokenizer.currentLocation());
            int version = parseInteger(tokenizer.readToken(), tokenizer.currentLocation());
            tokenizer.nextToken();
            tokenizer.nextToken();
            return new PdfReference(objectNumber, version, pos);
        }
        if (matchesInteger(tokenizer)) {
            int value = parseInteger(tokenizer.getToken(), tokenizer.currentLocation());
            tokenizer.nextToken();
            return new PdfInteger(value, pos);
        }
        if (matchesReal(tokenizer)) {
            // Double.parseDouble accepts the forms matchesReal lets through, such as "-.5" and
            // "5.".
            double value = Double.parseDouble(tokenizer.getToken());
            tokenizer.nextToken();
            return new PdfReal(value, pos);
        }
        if (tokenizer.matchesToken("(")) {
            String value = tokenizer.readLiteralString();
            return new PdfLiteralString(value, pos);
        }
        // Digit tokens between < and > are checked one character at a time and joined with no
        // separator, so <48 65> gives "4865".
        if (tokenizer.matchesToken("<")) {
            StringBuilder sb = new StringBuilder();
            while (!tokenizer.endOfData) {
                tokenizer.nextToken();
                if (tokenizer.matchesToken(">")) {
                    tokenizer.nextToken();
                    return new PdfHexString(sb.toString(), pos);
                }
                String digit = tokenizer.getToken();
                for (int i = 0; i < digit.length(); i++) {
                    if ((digit.charAt(i) < '0' || digit.charAt(i) > '9') &&
                        (digit.charAt(i) < 'A' || digit.charAt(i) > 'F') &&
                        (digit.charAt(i) < 'a' || digit.charAt(i) > 'f'))
                    {
                        throw new PdfSyntaxException("Invalid hexadecimal character", tokenizer.currentLocation());
                    }
                }
                sb.append(digit);
            }
        }
        // The slash is its own token, and the following token is the name text.
        if (tokenizer.matchesToken("/")) {
            String name = tokenizer.readToken();
            tokenizer.nextToken();
            return new PdfName(name, pos);
        }
        // Elements are read recursively until the closing bracket, so arrays may nest to any
        // depth.
        if (tokenizer.matchesToken("[")) {
            tokenizer.nextToken();
            ArrayList<PdfObject> elements = new ArrayList<>();
            do {
                if (tokenizer.matchesToken("]")) {
                    tokenizer.nextToken();
                    return new PdfArray(elements, pos);
                }
                elements.add(readObject(tokenizer));
            } while (!tokenizer.endOfData);
        }
        if (tokenizer.matchesToken("<<")) {
            // readDictionary leaves the token after >> current, and that token decides whether
            // this is a stream.
            DictionaryMap values = readDictionary(tokenizer);

            if (tokenizer.matchesToken("stream")) {
                // The stream keyword must be followed by CRLF or LF. A lone CR is refused.
                if (tokenizer.data[tokenizer.readPos] == '\r' && tokenizer.data[tokenizer.readPos + 1] == '\n') {
                    tokenizer.readPos += 2;
                } else if (tokenizer.data[tokenizer.readPos] == '\n') {
                    tokenizer.readPos++;
                } else {
                    throw new PdfSyntaxException("Expected \\r\\n or \\n after stream token", tokenizer.currentLocation());
                }
                // Both cursors now point at the first data byte.
                tokenizer.position = tokenizer.readPos;

                // The slice records where the data starts, before the cursors are moved past it.
                PdfStreamSlice stream = new PdfStreamSlice(tokenizer, tokenizer, tokenizer.readPos, tokenizer.position);
                PdfObject lengthObj = values.getEntry("Length");
                int length;
                if (lengthObj instanceof PdfInteger) {
                    length = ((PdfInteger) lengthObj).value;
                } else if (lengthObj instanceof PdfReference) {
                    PdfReference lengthRef = (PdfReference) lengthObj;

                    PdfTokenizer tok2 = new PdfTokenizer(data, null);
                    // The offset comes from the cross reference pass. The referenced object is
                    // read by a separate tokenizer, so the main cursor does not move. A missing
                    // offset throws here, outside the fallback below.
                    Integer offset = (Integer) xrefTable.offsets.get(lengthRef.id);
                    if (offset == null) {
                        throw new PdfSyntaxException("No value for " + lengthRef.id, tokenizer.currentLocation());
                    }
                    tok2.seek(offset.intValue());

                    try {
                        IndirectObject indirectLength = readIndirectObject(tok2);
                        // Guards against an offset that points at a different object.
                        if (!indirectLength.id.equals(lengthRef.id)) {
                            throw new PdfSyntaxException("Bad reference to object " + lengthRef.id, tokenizer.currentLocation());
                        }
                        if (!(indirectLength.object instanceof PdfInteger)) {
                            throw new PdfSyntaxException("Length should refer to an integer object", tokenizer.currentLocation());
                        }
                        length = ((PdfInteger) indirectLength.object).value;
                    } catch (PdfSyntaxException e) {
                        // Any syntax error while resolving the referenced length falls back to
                        // tokenizer.getStreamLength().
                        length = tokenizer.getStreamLength();
                    }
                } else {
                    throw new PdfSyntaxException("Length must be an integer or an object reference", tokenizer.currentLocation());
                }
                // The length must fit in the remaining bytes. With 1000 bytes and readPos at 900,
                // at most 100 is allowed.
                if (length < 0 || length > tokenizer.data.length - tokenizer.readPos) {
                    throw new PdfSyntaxException("Bad stream length " + length, tokenizer.currentLocation());
                }
                // Both cursors skip the data, so the next token must be endstream.
                tokenizer.readPos += length;
                tokenizer.position += length;
                tokenizer.nextToken();
                if (!tokenizer.matchesToken("endstream")) {
                    throw new PdfSyntaxException("Expected end of stream", tokenizer.currentLocation());
                }
                tokenizer.nextToken();

                // The tokenizer is left on the token after endstream.
                return new PdfStream(values, stream, length, pos);
            } else {
                return new PdfDictionary(values, pos);
            }
        }
        if (tokenizer.matchesToken("null")) {
            tokenizer.nextToken();
            return new PdfNull(pos);
        }
        throw new PdfSyntaxException("Unknown object", tokenizer.currentLocation());
    }

    /**
     * Checks whether the bytes at the current token form an object reference such as "12 0 R".
     */
    private static boolean matchesReference(PdfTokenizer tokenizer) {
        // Looks ahead in the raw bytes from the token start, without tokenizing, for digits,
        // whitespace, digits, whitespace and then R. "12 0 R" gives true; "12 0 obj" gives false
        // because the byte after the second gap is 'o'.
        if (tokenizer.tokenStart == tokenizer.tokenEnd) {
            return false;
        }
        byte[] data = tokenizer.data;
        int i = tokenizer.tokenStart;
        do {
            if (data[i] == 0 || data[i] == '\t' || data[i] == ' ' || data[i] == '\n' || data[i] == '\r'
                    || data[i] == '\f') {
                // A run of whitespace between the two numbers is skipped.
                while (i < data.length && PdfTokenizer.isWhitespace(data[i])) {
                    i++;
                }
                do {
                    if (data[i] == 0 || data[i] == '\t' || data[i] == ' ' || data[i] == '\n' || data[i] == '\r'
                            || data[i] == '\f') {
                        while (i < data.length && PdfTokenizer.isWhitespace(data[i])) {
                            i++;
                        }
                        // Only the byte after the second gap is tested for R.
                        return data[i] == 'R';
                    }
                    if (data[i] < '0' || data[i] > '9') {
                        return false;
                    }
                    i++;
                } while (i < data.length);
                // Running out of data before a second gap means no reference.
                return false;
            }
            if (data[i] < '0' || data[i] > '9') {
                return false;
            }
            i++;
        } while (i < data.length);
        return false;
    }

    /**
     * Checks whether the current token is an optionally signed integer.
     */
    private static boolean matchesInteger(PdfTokenizer tokenizer) {
        // One leading + or - is allowed; every other byte of the token must be a digit.
        if (tokenizer.tokenStart == tokenizer.tokenEnd) {
            return false;
        }
        byte[] data = tokenizer.data;
        int start = tokenizer.tokenStart;
        if (data[tokenizer.tokenStart] == '+' || data[tokenizer.tokenStart] == '-') {
            start = tokenizer.tokenStart + 1;
        }
        for (int i = start; i < tokenizer.tokenEnd; i++) {
            if (data[i] < '0' || data[i] > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the current token is an optionally signed number with at most one decimal point.
     */
    private static boolean matchesReal(PdfTokenizer tokenizer) {
        if (tokenizer.tokenStart == tokenizer.tokenEnd) {
            return false;
        }
        byte[] data = tokenizer.data;
        int start = tokenizer.tokenStart;
        if (data[tokenizer.tokenStart] == '+' || data[tokenizer.tokenStart] == '-') {
            start = tokenizer.tokenStart + 1;
        }
        boolean seenPoint = false;
        // Digits and at most one point are allowed; a second point rejects the token.
        for (int i = start; i < tokenizer.tokenEnd; i++) {
            if ((data[i] < '0' || data[i] > '9') && data[i] != '.') {
                return false;
            }
            if (data[i] == '.') {
                if (seenPoint) {
                    return false;
                }
                seenPoint = true;
            }
        }
        // A sign or a point alone is no number.
        return tokenizer.tokenEnd - start > (seenPoint ? 1 : 0);
    }

    /**
     * Keys must be names, and values are read recursively with readObject. Because put replaces, a
     * key given twice keeps its last value. Returns with the token after >> current.
     */
    private DictionaryMap readDictionary(PdfTokenizer tokenizer) throws PdfSyntaxException {
        if (!tokenizer.matchesToken("<<")) {
            throw new PdfSyntaxException("Expected start of dictionary", tokenizer.currentLocation());
        }
        DictionaryMap values = new DictionaryMap();
        tokenizer.nextToken();
        while (!tokenizer.endOfData) {
            if (tokenizer.matchesToken(">>")) {
                tokenizer.nextToken();
                return values;
            }
            if (!tokenizer.matchesToken("/")) {
                throw new PdfSyntaxException("Expected name object as key in dictionary", tokenizer.currentLocation());
            }
            String key = tokenizer.readToken();
            tokenizer.nextToken();
            PdfName keyObj = new PdfName(key, tokenizer.currentLocation());
            PdfObject valueObj = readObject(tokenizer);

            values.entries.put(keyObj.name, new DictionaryEntry(keyObj, valueObj));
        }
        // Reached only when data runs out before the closing >>.
        throw new PdfSyntaxException("Unexpected end of dictionary", tokenizer.currentLocation());
    }

    /**
     * Reads width bytes as an unsigned big-endian number; bytes 01 0A with width 2 give 266. Width
     * 0 yields the default, and widths above 4 are refused since the value is an int.
     */
    private static int readXrefField(byte[] data, int pos, int width, int defaultValue, SourcePosition location) throws PdfSyntaxException {
        if (width > 4) {
            throw new PdfSyntaxException("Cross reference stream widths larger than 4 are not supported", location);
        } else if (width == 0) {
            return defaultValue;
        } else {
            int value = 0;
            for (int i = 0; i < width; i++) {
                value = (value << 8) + (data[pos + i] & 0xFF);
            }
            return value;
        }
    }

    /**
     * Wraps NumberFormatException, which Integer.parseInt also throws for values outside the int
     * range, into a syntax error that carries the text and its location.
     */
    private static int parseInteger(String str, SourcePosition location) throws PdfSyntaxException {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            throw new PdfSyntaxException("Expected integer, but got \"" + str + "\"", location);
        }
    }

    /**
     * Each subsection is a header "start count" followed by count entries of offset, generation
     * and n or f. With header "0 3", the entries belong to objects 0, 1 and 2. Returns with
     * "trailer" as the current token.
     */
    private void readXrefTable(PdfTokenizer tokenizer) throws PdfSyntaxException {
        if (!tokenizer.matchesToken("xref")) {
            throw new PdfSyntaxException("Expected start of cross reference table", tokenizer.currentLocation());
        }
        tokenizer.nextToken();
        while (!tokenizer.matchesToken("trailer")) {
            int start = parseInteger(tokenizer.getToken(), tokenizer.currentLocation());
            int len = parseInteger(tokenizer.readToken(), tokenizer.currentLocation());
            tokenizer.readAllLines();
            for (int i = 0; i < len; i++) {
                int offset = parseInteger(tokenizer.readToken(), tokenizer.currentLocation());
                int version = parseInteger(tokenizer.readToken(), tokenizer.currentLocation());
                String keyword = tokenizer.readToken();
                if ("n".equals(keyword)) {
                    // Only entries marked n get an offset; f entries are skipped.
                    xrefTable.setOffset(new ObjectId(start + i, version), offset);
                }
                tokenizer.readAllLines();
            }
            // Loads the next subsection header, or the trailer keyword, as the current token for
            // the loop test and parseInteger.
            tokenizer.nextToken();
        }
    }

    /**
     * The trailer dictionary is optional and null is returned without it, as in revisions that end
     * in an xref stream. startxref, its offset line and %%EOF are always required.
     */
    private PdfDictionary readTrailer(PdfTokenizer tokenizer) throws PdfSyntaxException {
        PdfDictionary trailer = null;
        if (tokenizer.matchesToken("trailer")) {
            tokenizer.nextToken();
            DictionaryMap values = readDictionary(tokenizer);
            trailer = new PdfDictionary(values, tokenizer.currentLocation());
        }

        if (!"startxref".equals(tokenizer.getContentText())) {
            throw new PdfSyntaxException("Expected startxref", tokenizer.currentLocation());
        }
        // Skips the offset line and reads the line that must be %%EOF.
        tokenizer.readLine();
        tokenizer.readLine();
        if (!"%%EOF".equals(tokenizer.getLine())) {
            throw new PdfSyntaxException("Expected EOF", tokenizer.currentLocation());
        }
        // Positions the tokenizer for whatever follows %%EOF, such as an appended update.
        tokenizer.readAllLines();

        return trailer;
    }

    /**
     * Each of the N leading pairs gives an object number and an offset relative to /First. With
     * First 20 and the pair "7 15", object 7 is read at byte 35 of the decoded content. Objects
     * are bare, with no obj or endobj, and always get generation 0.
     */
    private List<IndirectObject> readObjectStream(PdfStream objStm) throws PdfSyntaxException {
        ArrayList<IndirectObject> objects = new ArrayList<>();
        int nObjects = objStm.getInteger("N");

        byte[] content;
        try {
            content = StreamFilter.decodeStream(objStm);
        } catch (PdfException e) {
            throw new PdfSyntaxException(e.getMessage(), e, objStm.position);
        }
        // Positions reported for these objects point into the decoded stream.
        PdfTokenizer tokenizer = new PdfTokenizer(content, new SourcePosition(objStm));
        HashMap<Integer, Integer> lookupTable = new HashMap<>();
        for (int i = 0; i < nObjects; i++) {
            int objNum = parseInteger(tokenizer.readToken(), tokenizer.currentLocation());
            int offset = parseInteger(tokenizer.readToken(), tokenizer.currentLocation());
            // Keyed by offset, so pairs that share an offset keep only the last object number.
            lookupTable.put(offset, objNum);
        }
        int first = objStm.getInteger("First");
        // HashMap order is unspecified, so the returned list need not follow the header order.
        for (Map.Entry<Integer, Integer> entry : lookupTable.entrySet()) {
            int offset = entry.getKey();
            int objNum = entry.getValue();

            // Each object is reached by seeking, not by reading straight through.
            tokenizer.seek(first + offset);
            SourcePosition pos = tokenizer.currentLocation();
            PdfObject obj = readObject(tokenizer);
            objects.add(new IndirectObject(objNum, 0, obj, pos));
        }

        return objects;
    }

    /**
     * Entry point: a new parser is made for each call, so no tables are shared between documents.
     * Malformed input raises PdfSyntaxException.
     */
    public static PdfDocument parse(byte[] data) throws PdfSyntaxException {
        PdfParser parser = new PdfParser(data);
        return parser.readDocument();
    }
}
