package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * The PdfTokenizer breaks a given data array into lines and tokens according to PDF rules,
 * allowing forward and backwards navigation between these tokens and lines.
 */
public final class PdfTokenizer {
    static {
        LibraryLoader.getLogger("PdfReader");
    }

    /**
     * Create a PdfTokenizer for the given data array. The data array is not copied; do not 
     * modify it after giving it to PdfTokenizer.
     * @param data The binary pdf data to parse.
     */
    public PdfTokenizer(byte[] data, SourcePosition parentLocation) {
        // The array is kept as given, and every line and token below is an offset range into it.
        this.data = data;
        this.parentLocation = parentLocation;
    }
    
    private final SourcePosition parentLocation;
    
    /**
     * Access the raw data array. Do not modify this array.
     */
    final byte[] data;
    
    /**
     * Current read position used when reading lines.
     */
    int position;
    
    /**
     * Current read position used when reading tokens.
     */
    int readPos;
    
    /**
     * Start offset of the current line (inclusive).
     */
    private int lineStart;
    
    
    
    /**
     * The current line excluding comments. This value is invalid and should not be accessed
     * if the contentEnd parameter is -1.
     */
    private int contentEnd = -1;
    
    /**
     * Line end excluding newline character, excluding EOF. If this for example is "%PDF-1.7\r\n"
     * then lineEnd points just before the \r, i.e. it will be eight characters after lineStart.
     */
    private int lineEnd = -1;
    
    /**
     * Was the end of file reached?
     */
    boolean endOfData;
    
    /** The current line content (excluding comments) as a string -- lazily initialized */
    private String contentText;
    
    /** The current line as a string (without newline) -- lazily initialized */
    private String rawLine;
    
    /**
     * Start offset of the current token (inclusive).
     */
    int tokenStart;
    
    /**
     * End offset of the current token.
     */
    int tokenEnd;
    
    /** The current token as a string, i.e. data.substring(tokenStart, tokenEnd) */
    private String tokenText;
    
    /**
     * Get the current line as a String.
     * To improve performance, it is initialized lazily.
     * @return Current line (or null if end of file was reached).
     */
    public final String getLine() {
        if (endOfData)
            return null;
        
        if (rawLine == null) {
            try {
                // lineEnd stops before the CR or LF, so the line text never holds its break. UTF-8
                // must exist on every Java platform, so the catch is not expected to run.
                rawLine = new String(data, lineStart, lineEnd - lineStart, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        
        if (rawLine == null)
            return null;
        return rawLine.trim();
    }
    
    /**
     * Get the current content (everything but the comment portion of a line) of the current line as a String.
     * To improve performance, it is initialized lazily.
     * @return Current content of line (or null if end of file was reached).
     */
    public final String getContentText() {
        if (endOfData)
            return null;
        
        if (contentText == null) {
            try {
                // contentEnd is the offset of the first '%' outside a string, or lineEnd if there
                // is none. For "1 0 obj % x", the content is "1 0 obj ".
                contentText = new String(data, lineStart, contentEnd - lineStart, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        
        if (contentText == null)
            return null;
        return contentText.trim();
    }
    
    public final String getToken() {
        if (endOfData)
            return null;
        
        if (tokenText == null) {
            try {
                // Covers tokenStart inclusive to tokenEnd exclusive. The result is cached until
                // nextToken clears tokenText.
                tokenText = new String(data, tokenStart, tokenEnd - tokenStart, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        
        if (tokenText == null)
            return null;
        return tokenText.trim();
    }
    
    public final String readToken() {
        nextToken();
        return getToken();
    }
    
    /**
     * Only bytes before a comment count, so a line holding only a comment is blank.
     */
    private boolean isBlankLine() {
        for (int i = lineStart; i < contentEnd; i++)
            if (!isWhitespace(data[i]))
               return false;
        return true;
    }
    
    /**
     * Skips blank and comment-only lines, and stops on the first line with content or at end of
     * data.
     */
    public final void readAllLines() {
        while (true) {
            readLine();
            if (endOfData || !isBlankLine())
                return;
        }
    }
    
    /**
     * Clears the cached strings and points readPos at the new line, so the next token comes from
     * this line. For "%PDF-1.7\r\n" at offset 0: contentEnd=0, lineEnd=8, position=10.
     */
    public final void readLine() {
        // Check if we've already reached end of file
        if (position >= data.length) {
            endOfData = true;
            return;
        }
        
        // Read line
        //   A line ends with CR LF, with LF, or with a CR by itself.
        boolean insideComment = false;
        boolean insideStringBraces = false;
        boolean insideStringSlash = false;
        int stringBraceLevels = 0;
        rawLine = null;
        contentText = null;
        lineStart = position;
        readPos = position;
        while (position < data.length) {
            // If we find a "%" outside of a string, it starts a comment,
            // and the comment continues until end of line
            if (!insideComment && !insideStringBraces && data[position] == '%') {
                insideComment = true;
                contentEnd = position;
            }
            // If we encounter a parentheses, then that begins a string literal
            // that we don't interpret (so we don't accidentally treat newlines that
            // are part of arbitrary binary content as line ends)
            else if (!insideComment && !insideStringSlash && data[position] == '(') {
                // Inside string, now
                insideStringBraces = true;
                // Parentheses are counted, so "(a(b)c)" closes only at the second ')'.
                stringBraceLevels++;
            }
            // If we're inside a string, the only part we care about is finding a manually
            // escaped character, because an escaped character may look like a newline
            // or a closing parenthesis, but isn't really one
            else if (insideStringBraces) {
                // An escaped byte is skipped whatever it is, so "\)" does not close the string and
                // a CR after '\' does not end the line.
                if (insideStringSlash)
                    insideStringSlash = false;
                else if (data[position] == '\\')
                    insideStringSlash = true;
                else if (data[position] == ')') {
                    stringBraceLevels--;
                    if (stringBraceLevels == 0)
                        insideStringBraces = false;
                    // Otherwise nested
                }
            }
            // Check for newline stuff, as long as we aren't within a literal string
            else {
                // position moves past the LF, but lineEnd still points at it.
                if (data[position] == '\n') {
                    position++;
                    lineEnd = position - 1;
                    if (!insideComment)
                        contentEnd = lineEnd;
                    return;
                }
                // Newline on \r then maybe \n
                if (data[position] == '\r') {
                    position++;
                    // CR LF counts as one break, so lineEnd backs up over both bytes.
                    if (position < data.length && data[position] == '\n') {
                        position++;
                        lineEnd = position - 2;
                        if (!insideComment)
                            contentEnd = lineEnd;
                        return;
                    }
                    // A lone CR is a line break of its own.
                    lineEnd = position - 1;
                    if (!insideComment)
                        contentEnd = lineEnd;
                    return;
                }
            }
            position++;
        }
        
        // Last line in the file is missing a newline (or end-of-file), that's ok too
        lineEnd = position;
        if (!insideComment)
            contentEnd = lineEnd;
    }
    
    /**
     * Advance the tokenizer to the next token.
     */
    public final void nextToken() {
        // Not at end of file?
        if (readPos >= data.length) {
            endOfData = true;
            return;
        }
        
        // Skip whitespace, and jump to next line if we get to the end of the current line
        while (true) {
            // A non-whitespace character within the line content starts the token
            if (readPos < contentEnd &&
                data[readPos] != '\0' && data[readPos] != '\t' && data[readPos] != '\f' &&
                data[readPos] != ' ' && data[readPos] != '\n' && data[readPos] != '\r')
            {
                break;
            }
            // If we reach end of line while skipping, then we've consumed the line
            // (comments are not part of the line content, so they are skipped as well)
            if (readPos >= contentEnd) {
                // Reaching contentEnd means the rest of the line is used up or is a comment, so a
                // new line is loaded and scanning restarts at its first byte.
                readLine();
                readPos = lineStart;
            }
            else
                readPos++;
            
            if (readPos >= data.length)
                endOfData = true;
            if (endOfData)
                return;
        }
        
        // Clears the cached text of the previous token before a new range is set.
        tokenText = null;
        
        // Read it
        tokenStart = readPos;
        while (true) {
            // Did we find the end of file?
            if (readPos >= data.length) {
                tokenEnd = readPos;
                break;
            }
            
            // If we find a comment or newline, then that always ends the token
            if (data[readPos] == '%' || data[readPos] == '\n' || data[readPos] == '\r') {
                // '%' or a newline is not consumed. readPos then sits at contentEnd, so the next
                // call moves on to the next line.
                tokenEnd = readPos;
                break;
            }
                
            // Whitespace ends the token and is consumed
            if (data[readPos] == '\0' || data[readPos] == '\t' || data[readPos] == '\f' || data[readPos] == ' ') {
                // Whitespace after a token is consumed, and unlike newlines '\f' counts here.
                tokenEnd = readPos;
                readPos++;
                break;
            }
            
            // Special case on <, to avoid having '<<<<<<<<' end up as just one token
            else if (data[readPos] == '<' || data[readPos] == '>') {
                // '<' or '>' after other bytes ends that token first, without being consumed.
                if (tokenStart < readPos) {
                    tokenEnd = readPos;
                    break;
                }
                else {
                    // Consume both characters of << or >> as one token
                    if (readPos + 1 < data.length && data[readPos] == data[readPos + 1]) {
                        // "<<<<" gives "<<" twice, while "<a" gives "<" and then "a".
                        tokenEnd = readPos + 2;
                        readPos += 2;
                    }
                    else {
                        tokenEnd = readPos + 1;
                        readPos++;
                    }
                    break;
                }
            }
            
            // For certain special characters, we always end word, but still consume them
            else if (data[readPos] == '(' || data[readPos] == ')' || 
                data[readPos] == '[' || data[readPos] == ']' ||
                data[readPos] == '{' || data[readPos] == '}' ||
                data[readPos] == '/' || data[readPos] == '\\')
            {
                // If character occurs at start of word, then consume this character:
                if (tokenStart < readPos) {
                    tokenEnd = readPos;
                    break;
                }
                else {
                    // A delimiter at the start of a token is a token of one byte, so "/Type" gives
                    // "/" and then "Type".
                    tokenEnd = readPos + 1;
                    readPos++;
                    break;
                }
            }
            
            // Keep reading:
            readPos++;
        }
    }
    
    /**
     * Moves to the given position and reads the line and the token found there.
     */
    public final void seek(int pos) {
        // Clears endOfData so reading can go on after the end was reached. Then loads the line and
        // the first token at pos.
        endOfData = false;
        readPos = position = pos;
        
        readLine();
        nextToken();
    }
    
    public static boolean isWhitespace(byte value) {
        return value == '\0' || value == '\t' || value == ' ' || value == '\n' || value == '\r' || value == '\f';
    }
    
    /**
     * Checks whether the current token equals the given string.
     */
    public final boolean matchesToken(String s) {
        // getToken gives null at end of data, so this is then always false.
        return s.equals(getToken());
    }
        
    /**
     * Reads a literal string, using the assumption that the current token starts
     * at the string. Once the string is done, the method advances to the next
     * token.
     */
    public final String readLiteralString() throws PdfSyntaxException {
        // Read characters until the string ends
        int startPos = tokenStart + 1;
        boolean inEscape = false;
        int depth = 1;
        while (true) {
            // The scan may go on into later lines. The bytes come straight from data, so line
            // breaks inside the string stay in the result.
            if (readPos >= lineEnd) {
                readLine();
                if (endOfData)
                    throw new PdfSyntaxException("Unexpected end of file while reading literal string",
                        currentLocation());
                readPos = lineStart;
            }
            
            if (inEscape) {
                inEscape = false;
            }
            else if (data[readPos] == '(') {
                depth++;
            }
            else if (data[readPos] == ')') {
                depth--;
            }
            else if (data[readPos] == '\\') {
                inEscape = true;
            }
            readPos++;
            if (depth <= 0)
                break;
        }
        // endPos is the closing ')' and is excluded. For "(ab)" at tokenStart 10: startPos=11,
        // endPos=13, and 2 bytes are decoded.
        int endPos = readPos - 1;
        
        // Advance to next token
        nextToken();
        
        // Slide past UTF-16 BOM
        if (startPos + 1 < endPos &&
            data[startPos] == (byte)0xfe && data[startPos + 1] == (byte)0xff) {
            // The two marker bytes are dropped, and the rest is UTF-16 big-endian text.
            return new String(data, startPos + 2, endPos - startPos - 2, StandardCharsets.UTF_16BE);
        }
        
        // Decode to string, trying the next charset on failure
        String[] charsets = new String[]{"UTF-8", "ISO-8859-1"};
        for (String charset : charsets) {
            try {
                // This String constructor replaces malformed bytes rather than throwing. So the
                // next charset is tried only if decoding throws.
                return new String(data, startPos, endPos - startPos, charset);
            }
            catch (UnsupportedEncodingException e) {
            }
            catch (IllegalArgumentException e) {
            }
            catch (IndexOutOfBoundsException e) {
            }
        }
        throw new RuntimeException("Unable to decode String using UTF-8 and ISO-8859-1.");
    }
    
    /**
     * Moves to the previous line, or throws an exception if we can't find a previous
     * line (because we're at the beginning of the file).
     */
    public final void moveToPreviousLine() throws PdfSyntaxException {
        // Walks back from readPos over the nearest line break, then to the start of the line
        // before it. A CR LF pair counts as one break.
        endOfData = false;
        tokenText = rawLine = contentText = null;
        boolean foundPrevLine = false;
        
        // Continue backwards from the current read position
        while (readPos > 0) {
            // Read backwards from readPos until we hit start-of-line:
            readPos--;
            // Is \r\n or just \n?
            if (data[readPos] == '\n' && readPos > 0 && data[readPos - 1] == '\r') {
                readPos -= 2;
                foundPrevLine = true;
                break;
            }
            // Is just \r or just \n?
            else if (data[readPos] == '\n' || data[readPos] == '\r') {
                readPos -= 1;
                foundPrevLine = true;
                break;
            }
        }
        if (!foundPrevLine) {
            // Thrown when no CR or LF lies before readPos.
            throw new PdfSyntaxException("Could not find newline",
                currentLocation());
        }
        
        moveToLineStart();
    }
    
    /**
     * Moves readPos back to just after the preceding CR or LF, or to 0. position is set the same,
     * so the next readLine reads this line again.
     */
    public final void moveToLineStart() {
        endOfData = false;
        tokenText = rawLine = contentText = null;
        
        while (readPos > 0 && (data[readPos - 1] != '\n' &&
            data[readPos - 1] != '\r'))
        {
            readPos--;
        }
        position = readPos;
    }
    
    /**
     * The source position of the current read position.
     */
    public final SourcePosition currentLocation() {
        if (parentLocation != null)
            return new SourcePosition(parentLocation, readPos);
        else
            return new SourcePosition(readPos);
    }

    /**
     * The source position of the start of the current token.
     */
    public final SourcePosition tokenLocation() {
        if (parentLocation != null)
            return new SourcePosition(parentLocation, tokenStart);
        else
            return new SourcePosition(tokenStart);
    }
    
    public final int getStreamLength() throws PdfSyntaxException {
        // Identify start of stream
        int streamStart;
        // The token before must end right at a CR LF or LF. A lone CR is rejected.
        if (tokenEnd + 1 < data.length && data[tokenEnd] == '\r' && data[tokenEnd + 1] == '\n') {
            streamStart = tokenEnd + 2;
        }
        else if (tokenEnd < data.length && data[tokenEnd] == '\n') {
            streamStart = tokenEnd + 1;
        }
        else {
            throw new PdfSyntaxException("Stream start must be followed by \\r\\n or \\n",
                currentLocation());
        }
        
        // Scan for the first "endstream" keyword that is preceded by a newline
        for (int i = streamStart; i < data.length - 9; i++) {
            if ((data[i] == '\n') &&
                (data[i + 1] == 'e') && 
                (data[i + 2] == 'n') && 
                (data[i + 3] == 'd') && 
                (data[i + 4] == 's') && 
                (data[i + 5] == 't') && 
                (data[i + 6] == 'r') && 
                (data[i + 7] == 'e') && 
                (data[i + 8] == 'a') && 
                (data[i + 9] == 'm'))
            {
                int endPos = i;
                // A CR before the LF also belongs to the line break. For streamStart=100 with
                // "\r\nendstream" where the LF is at 150, the length is 49.
                if (data[endPos - 1] == '\r')
                    return endPos - 1 - streamStart;
                else
                    return endPos - streamStart;
            }
            else if ((data[i] == '\r') &&
                (data[i + 1] == 'e') && 
                (data[i + 2] == 'n') && 
                (data[i + 3] == 'd') && 
                (data[i + 4] == 's') && 
                (data[i + 5] == 't') && 
                (data[i + 6] == 'r') && 
                (data[i + 7] == 'e') && 
                (data[i + 8] == 'a') && 
                (data[i + 9] == 'm'))
            {
                int endPos = i;
                // A lone CR before "endstream" is the whole break, so nothing more is taken off.
                return endPos - streamStart;
            }
        }
        
        throw new PdfSyntaxException("Could not find end of stream",
            currentLocation());
    }
}
