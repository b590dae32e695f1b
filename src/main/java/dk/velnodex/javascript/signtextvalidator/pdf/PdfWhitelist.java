/*
 * Holds three sets of PDF name strings, filled once by the static initializer when the class is
 * first loaded. The sets are raw, non-final and package-visible HashSets that hold Strings only
 * through the adds below. Lookups are exact and case-sensitive, which is why pairs such as CA and
 * ca, or OP and op, each need their own entry. A name may sit in more than one set: every
 * skippedNames entry and both skippedTypes entries are also in allowedNames.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.HashSet;

/**
 * The names a signtext PDF may use: a static document of pages, text, fonts, images, colour,
 * transparency and metadata, with nothing that can act or carry another file. PdfValidator checks
 * every name against allowedNames, leaves out the value of a key in skippedNames, and leaves out a
 * whole dictionary whose /Type is in skippedTypes.
 */
public final class PdfWhitelist {
    /**
     * Keys and name values share this one flat set, so an entry such as Catalog or Normal is
     * admitted wherever a name appears, not only in the place it belongs.
     */
    static HashSet allowedNames;
    /**
     * Every entry here is also in allowedNames, so the key itself passes the check while the names
     * inside its value, which the producer chooses, are not looked up.
     */
    static HashSet skippedNames;
    /**
     * Values of /Type that take a whole dictionary out of the check; both are also allowed names.
     */
    static HashSet skippedTypes;

    static {
        // Names that can act or carry another file, such as JavaScript, OpenAction, URI, Launch,
        // Annots, AcroForm or EmbeddedFile, are left out on purpose.
        allowedNames = new HashSet();

        // Document and pages
        allowedNames.add("Type");
        allowedNames.add("Catalog");
        allowedNames.add("Pages");
        allowedNames.add("Page");
        allowedNames.add("Kids");
        allowedNames.add("Count");
        allowedNames.add("Parent");
        allowedNames.add("Root");
        allowedNames.add("Info");
        allowedNames.add("ID");
        allowedNames.add("Size");
        allowedNames.add("Prev");
        allowedNames.add("XRefStm");
        allowedNames.add("MediaBox");
        allowedNames.add("CropBox");
        allowedNames.add("BleedBox");
        allowedNames.add("TrimBox");
        allowedNames.add("ArtBox");
        allowedNames.add("Rotate");
        allowedNames.add("UserUnit");
        allowedNames.add("Resources");
        allowedNames.add("Contents");
        allowedNames.add("Group");
        allowedNames.add("Transparency");
        allowedNames.add("S");
        allowedNames.add("CS");
        allowedNames.add("I");
        allowedNames.add("K");
        allowedNames.add("Trans");
        allowedNames.add("Lang");
        allowedNames.add("Version");
        allowedNames.add("Metadata");
        allowedNames.add("XML");
        allowedNames.add("MarkInfo");
        allowedNames.add("Marked");
        allowedNames.add("PageLayout");
        allowedNames.add("PageMode");
        // These are the only PageMode and PageLayout values admitted; for example /FullScreen or
        // /UseOutlines is not in the set.
        allowedNames.add("UseNone");
        allowedNames.add("SinglePage");
        allowedNames.add("OneColumn");

        // Document information
        allowedNames.add("Title");
        allowedNames.add("Author");
        allowedNames.add("Subject");
        allowedNames.add("Keywords");
        allowedNames.add("Creator");
        allowedNames.add("Producer");
        allowedNames.add("CreationDate");
        allowedNames.add("ModDate");
        allowedNames.add("Trapped");
        // True, False and Unknown are the values of /Trapped; like every entry they are accepted
        // in any position a name takes.
        allowedNames.add("True");
        allowedNames.add("False");
        allowedNames.add("Unknown");

        // Resources
        allowedNames.add("ProcSet");
        // PDF, Text, ImageB, ImageC and ImageI are the values a /ProcSet array lists.
        allowedNames.add("PDF");
        allowedNames.add("Text");
        allowedNames.add("ImageB");
        allowedNames.add("ImageC");
        allowedNames.add("ImageI");
        allowedNames.add("Font");
        allowedNames.add("XObject");
        allowedNames.add("ExtGState");
        allowedNames.add("ColorSpace");
        allowedNames.add("Pattern");
        allowedNames.add("Shading");
        allowedNames.add("Properties");

        // Streams
        allowedNames.add("Length");
        allowedNames.add("Filter");
        allowedNames.add("DecodeParms");
        allowedNames.add("DL");
        // Only these decode filters are listed; a stream whose /Filter names another, such as
        // JBIG2Decode or Crypt, carries a name outside this set.
        allowedNames.add("FlateDecode");
        allowedNames.add("LZWDecode");
        allowedNames.add("ASCIIHexDecode");
        allowedNames.add("ASCII85Decode");
        allowedNames.add("RunLengthDecode");
        allowedNames.add("DCTDecode");
        allowedNames.add("Predictor");
        allowedNames.add("Columns");
        allowedNames.add("Colors");
        allowedNames.add("BitsPerComponent");
        allowedNames.add("EarlyChange");
        // XRef and ObjStm are the /Type values of cross-reference and object streams; W and Index
        // are keys of the first, N, First and Extends keys of the second.
        allowedNames.add("XRef");
        allowedNames.add("ObjStm");
        allowedNames.add("N");
        allowedNames.add("First");
        allowedNames.add("Extends");
        allowedNames.add("W");
        allowedNames.add("Index");

        // Fonts
        allowedNames.add("FontDescriptor");
        allowedNames.add("Subtype");
        allowedNames.add("Type0");
        allowedNames.add("Type1");
        allowedNames.add("MMType1");
        allowedNames.add("Type3");
        allowedNames.add("TrueType");
        allowedNames.add("CIDFontType0");
        allowedNames.add("CIDFontType2");
        allowedNames.add("BaseFont");
        allowedNames.add("FirstChar");
        allowedNames.add("LastChar");
        allowedNames.add("Widths");
        allowedNames.add("Encoding");
        allowedNames.add("BaseEncoding");
        allowedNames.add("Differences");
        allowedNames.add("WinAnsiEncoding");
        allowedNames.add("MacRomanEncoding");
        allowedNames.add("StandardEncoding");
        allowedNames.add("MacExpertEncoding");
        // The hyphen is part of the name, and the entry matches only this exact spelling.
        allowedNames.add("Identity-H");
        allowedNames.add("Identity-V");
        allowedNames.add("ToUnicode");
        allowedNames.add("DescendantFonts");
        allowedNames.add("CIDSystemInfo");
        // Registry, Ordering and Supplement are the keys of a CIDSystemInfo dictionary, which
        // carries no /Type of its own.
        allowedNames.add("Registry");
        allowedNames.add("Ordering");
        allowedNames.add("Supplement");
        allowedNames.add("DW");
        allowedNames.add("W2");
        allowedNames.add("DW2");
        allowedNames.add("CIDToGIDMap");
        allowedNames.add("Identity");
        allowedNames.add("FontName");
        allowedNames.add("FontFamily");
        allowedNames.add("FontStretch");
        allowedNames.add("FontWeight");
        allowedNames.add("Flags");
        allowedNames.add("FontBBox");
        allowedNames.add("FontMatrix");
        allowedNames.add("ItalicAngle");
        allowedNames.add("Ascent");
        allowedNames.add("Descent");
        allowedNames.add("Leading");
        allowedNames.add("CapHeight");
        allowedNames.add("XHeight");
        allowedNames.add("StemV");
        allowedNames.add("StemH");
        allowedNames.add("AvgWidth");
        allowedNames.add("MaxWidth");
        allowedNames.add("MissingWidth");
        allowedNames.add("CharSet");
        allowedNames.add("CIDSet");
        allowedNames.add("CharProcs");
        // FontFile, FontFile2 and FontFile3 are the embedded font program streams; Type1C,
        // CIDFontType0C and OpenType are the /Subtype values a FontFile3 stream takes.
        allowedNames.add("FontFile");
        allowedNames.add("FontFile2");
        allowedNames.add("FontFile3");
        allowedNames.add("Type1C");
        allowedNames.add("CIDFontType0C");
        allowedNames.add("OpenType");
        allowedNames.add("Length1");
        allowedNames.add("Length2");
        allowedNames.add("Length3");

        // Images and forms
        allowedNames.add("Image");
        // Image and Form are the XObject /Subtype values admitted; BBox, Matrix and FormType below
        // are the keys of a form XObject.
        allowedNames.add("Form");
        allowedNames.add("Width");
        allowedNames.add("Height");
        allowedNames.add("Decode");
        allowedNames.add("Interpolate");
        allowedNames.add("ImageMask");
        allowedNames.add("Mask");
        allowedNames.add("SMask");
        allowedNames.add("SMaskInData");
        allowedNames.add("Intent");
        allowedNames.add("BBox");
        allowedNames.add("Matrix");
        allowedNames.add("FormType");

        // Colour, graphics state, patterns and shadings
        allowedNames.add("DeviceGray");
        allowedNames.add("DeviceRGB");
        allowedNames.add("DeviceCMYK");
        allowedNames.add("CalGray");
        allowedNames.add("CalRGB");
        allowedNames.add("Lab");
        allowedNames.add("ICCBased");
        allowedNames.add("Indexed");
        allowedNames.add("Alternate");
        allowedNames.add("Range");
        // CA and ca are the stroking and non-stroking alpha of a graphics state, as OP and op are
        // the two overprint flags; the case decides which one is meant.
        allowedNames.add("CA");
        allowedNames.add("ca");
        allowedNames.add("BM");
        allowedNames.add("Normal");
        allowedNames.add("Multiply");
        allowedNames.add("LW");
        allowedNames.add("LC");
        allowedNames.add("LJ");
        allowedNames.add("ML");
        allowedNames.add("D");
        allowedNames.add("RI");
        allowedNames.add("OP");
        allowedNames.add("op");
        allowedNames.add("OPM");
        allowedNames.add("SA");
        allowedNames.add("AIS");
        allowedNames.add("TK");
        allowedNames.add("FL");
        allowedNames.add("SM");
        // Luminosity and Alpha are the /S values of a soft mask, and G and BC its group and
        // backdrop keys.
        allowedNames.add("Luminosity");
        allowedNames.add("Alpha");
        allowedNames.add("G");
        allowedNames.add("BC");
        allowedNames.add("PatternType");
        allowedNames.add("PaintType");
        allowedNames.add("TilingType");
        allowedNames.add("XStep");
        allowedNames.add("YStep");
        allowedNames.add("ShadingType");
        allowedNames.add("Coords");
        allowedNames.add("Extend");
        allowedNames.add("Background");
        allowedNames.add("AntiAlias");
        allowedNames.add("Function");
        allowedNames.add("FunctionType");
        allowedNames.add("Domain");
        // C0, C1, Domain, Range, Bounds, Encode and Functions are keys of shading function
        // dictionaries; functions of other kinds may use keys that are not listed.
        allowedNames.add("C0");
        allowedNames.add("C1");
        allowedNames.add("Bounds");
        allowedNames.add("Encode");
        allowedNames.add("Functions");
        allowedNames.add("BitsPerSample");
        allowedNames.add("Order");

        // Resource dictionaries are keyed by the producer's own names, and Differences holds
        // glyph names.
        skippedNames = new HashSet();
        skippedNames.add("Font");
        skippedNames.add("XObject");
        skippedNames.add("ExtGState");
        skippedNames.add("ColorSpace");
        skippedNames.add("Pattern");
        skippedNames.add("Shading");
        skippedNames.add("Properties");
        skippedNames.add("Differences");

        // Font and subset names are the producer's own; checkFonts judges fonts.
        skippedTypes = new HashSet();
        skippedTypes.add("Font");
        skippedTypes.add("FontDescriptor");
    }
}
