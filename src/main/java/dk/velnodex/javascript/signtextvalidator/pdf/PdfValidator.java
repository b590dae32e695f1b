/*
 * Parses raw PDF bytes and checks the result against name white-lists and font-embedding rules,
 * throwing one exception that lists every problem found. validate builds the per-run state: a
 * reference index, a shared visited set and an error report. validateObjects then takes each
 * indirect object from the cross-reference table, and validateValue walks its values, following
 * references through the visited set so each object is checked once. checkFonts afterwards makes
 * its own full pass with an explicit stack, recording every font and font descriptor and flagging
 * those neither embedded nor standard-14. Both passes add to the same report, which is inspected
 * only at the end.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class PdfValidator {
    private static LibraryLoader logger = LibraryLoader.getLogger("PdfValidator");
    
    private PdfValidator(PdfDocument document) {
        this.document = document;
    }
    
    private final PdfDocument document;

    private ReferenceIndex referenceIndex;
    /**
     * Indirect objects already walked by validateValue; shared across the whole first pass so that
     * cycles and repeated references end.
     */
    private HashSet visited;
    /**
     * Receives every error from both passes; created in validate before either pass runs.
     */
    private PdfErrorReport errors;

    /**
     * Validate that all objects follow the white-lists.
     */
    private void validateObjects() {
        // Each object is validated once: an object already reached through a reference is passed
        // over, and one validated here is not walked again through a reference.
        ObjectIterator i = document.xref.iterateObjects();
        while (i.hasMore()) {
            IndirectObject o = i.nextObject();
            // HashSet.add returns false when the object was already reached through a reference
            // from an earlier object, so it is not walked twice.
            if (visited.add(o))
                validateValue(o.object, o);
        }
    }
   
    /**
     * Check that all fonts are embedded or standard fonts.
     */
    private void checkFonts() {
        // Find all fonts and font descriptors by walking all values in the document
        ObjectCollection allFontsCollection = new ObjectCollection();
        // Entries are FieldEntry records, one per Font or FontDescriptor dictionary met in the
        // walk.
        allFontsCollection.items = new ArrayList();
        ObjectWalker walker = new ObjectWalker(document);
        // Depth-first walk: the stack holds iterators over pending objects, dictionary entries and
        // array members, plus single values still to be visited.
        while (!walker.stack.empty()) {
            Object next = walker.stack.pop();
            PdfObject value;
            if (next instanceof ObjectIterator) {
                ObjectIterator objects = (ObjectIterator)next;
                IndirectObject current = objects.nextObject();
                value = current.object;
                walker.currentObject = current;
                // The iterator is pushed back before this object's children are pushed on top, so
                // every nested value is popped before the next object is taken and currentObject
                // stays the owner of what is being visited.
                if (objects.hasMore())
                    walker.stack.push(objects);
            }
            else if (next instanceof DictionaryEntryIterator) {
                DictionaryEntryIterator entries = (DictionaryEntryIterator)next;
                // The key, a name, is handled now; the entry's value is pushed to be visited on a
                // later pop.
                DictionaryEntry entry = entries.nextEntry();
                value = entry.key;
                walker.stack.push(entry.value);
                if (entries.hasMore())
                    walker.stack.push(entries);
            }
            else if (next instanceof Iterator) {
                Iterator members = (Iterator)next;
                value = (PdfObject)members.next();
                if (members.hasNext())
                    walker.stack.push(members);
            }
            else if (next instanceof PdfObject) {
                value = (PdfObject)next;
            }
            else {
                throw new RuntimeException("Unexpected type while iterating pdf types: " + next.getClass());
            }
            
            // Walk into dictionaries and arrays
            if (value instanceof PdfDictionary) {
                // Empty dictionaries and arrays are not pushed, since the branches above take one
                // item from an iterator without first checking it.
                DictionaryEntryIterator entries = ((PdfDictionary)value).iterateEntries();
                if (entries.hasMore())
                    walker.stack.push(entries);
            }
            if (value instanceof PdfArray) {
                Iterator members = ((PdfArray)value).items.iterator();
                if (members.hasNext())
                    walker.stack.push(members);
            }
            
            // This is the indirect object last taken from the object iterator, used as the owner
            // in error messages.
            IndirectObject object = walker.currentObject;
            if (!(value instanceof PdfDictionary))
                continue;
            PdfDictionary dict = (PdfDictionary)value;
            if ("Font".equals(dict.getNameValue("Type"))) {
                // A Font that names a FontDescriptor is not recorded here; the descriptor
                // dictionary, when the walk reaches it, is recorded and judged by its FontFile
                // entries instead.
                if (dict.getEntry("FontDescriptor") != null)
                    continue;
                String name = dict.getNameValue("BaseFont");
                boolean hasFont;
                String fontType = dict.getNameValue("Subtype");
                // Type0, Type3, CIDFontType0 and CIDFontType2 count as present whatever their
                // name; any other subtype, including a missing one, ends up relying on the
                // standard-font name check below.
                if ("Type0".equals(fontType)) {
                    hasFont = true;
                }
                else if ("Type1".equals(fontType)) {
                    hasFont = dict.getEntry("FontDescriptor") != null;
                }
                else if ("MMType1".equals(fontType)) {
                    hasFont = dict.getEntry("FontDescriptor") != null;
                }
                else if ("Type3".equals(fontType)) {
                    hasFont = true;
                }
                else if ("TrueType".equals(fontType)) {
                    hasFont = dict.getEntry("FontDescriptor") != null;
                }
                else if ("CIDFontType0".equals(fontType)) {
                    hasFont = true;
                }
                else if ("CIDFontType2".equals(fontType)) {
                    hasFont = true;
                }
                else {
                    hasFont = false;
                }
                FieldEntry entry = new FieldEntry(dict, object, name, hasFont);
                allFontsCollection.items.add(entry);
            }
            else if ("FontDescriptor".equals(dict.getNameValue("Type"))) {
                String name = dict.getNameValue("FontName");
                boolean hasFont = dict.getEntry("FontFile") != null ||
                    dict.getEntry("FontFile2") != null ||
                    dict.getEntry("FontFile3") != null;
                FieldEntry entry = new FieldEntry(dict, object, name, hasFont);
                allFontsCollection.items.add(entry);
            }
        }
        
        // Check if all found fonts are embedded or standard fonts:
        ItemList allFonts = new ItemList(allFontsCollection.items);
        IteratorWrapper e = new IteratorWrapper(allFonts.items.iterator());
        while (e.source.hasNext()) {
            FieldEntry entry = (FieldEntry)e.source.next();
            String name = entry.label;
            boolean hasFont = entry.hasFont;
            // For example, a TrueType font with BaseFont Arial and no FontDescriptor has hasFont
            // false and a non-standard name, giving "Font Arial was not embedded and is not a
            // standard-14 font"; BaseFont Helvetica passes. A null name never matches the set, so
            // it is reported as with no name.
            if (!hasFont && !standardFonts.contains(name)) {
                errors.addError("Font " + (name == null ? "with no name" : name) +
                    " was not embedded and is not a standard-14 font",
                    entry.owner, entry.value.position);
            }
        }
    }
    
    /**
     * The names of the standard 14 fonts, compared exactly and case-sensitively against BaseFont
     * or FontName.
     */
    private static HashSet standardFonts;
    
    static {
        standardFonts = new HashSet();
        standardFonts.add("Helvetica");
        standardFonts.add("Helvetica-Oblique");
        standardFonts.add("Helvetica-Bold");
        standardFonts.add("Helvetica-BoldOblique");
        standardFonts.add("Times-Roman");
        standardFonts.add("Times-Italic");
        standardFonts.add("Times-Bold");
        standardFonts.add("Times-BoldItalic");
        standardFonts.add("Courier");
        standardFonts.add("Courier-Oblique");
        standardFonts.add("Courier-Bold");
        standardFonts.add("Courier-BoldOblique");
        standardFonts.add("Symbol");
        standardFonts.add("ZapfDingbats");
    }
    
    /**
     * Recursively look at all values in the object graph to make sure
     * that they match the specified white-lists.
     */
    private void validateValue(PdfObject value, IndirectObject parent) {
        // Loops rather than recursing when following a reference, so a chain of references adds no
        // stack depth; arrays and dictionaries still recurse per member.
        while (true) {
            if (value instanceof PdfArray) {
                // Check each member of array
                Iterator members = ((PdfArray)value).items.iterator();
                while (members.hasNext()) {
                    PdfObject member = (PdfObject)members.next();
                    validateValue(member, parent);
                }
                return;
            }
            else if (value instanceof PdfDictionary) {
                PdfDictionary dict = (PdfDictionary)value;
                
                // Check type:
                String type = dict.getNameValue("Type");
                // A dictionary of a skipped type is left unchecked entirely, its keys included.
                if (type != null && PdfWhitelist.skippedTypes.contains(type))
                    return;
                
                // Check each member of dictionary
                DictionaryEntryIterator i = dict.iterateEntries();
                while (i.hasMore()) {
                    DictionaryEntry entry = i.nextEntry();
                    PdfName key = entry.key;
                    PdfObject member = entry.value;
                    
                    // Every key is checked, even one whose value is skipped next.
                    checkName(key, parent);
                    
                    // For a skipped key only the value walk is left out, so names and references
                    // beneath it are neither checked nor followed.
                    if (PdfWhitelist.skippedNames.contains(key.name))
                        continue;
                        
                    validateValue(member, parent);
                }
                return;
            }
            else if (value instanceof PdfName) {
                checkName((PdfName)value, parent);
                return;
            }
            else if (value instanceof PdfReference) {
                PdfReference ref = (PdfReference)value;
                IndirectObject obj = document.xref.findObject(ref.id);
                // A dangling reference is reported against the object holding it, at the
                // reference's own position, and the walk goes no further along it.
                if (obj == null) {
                    errors.addError("Reference to non-existing object: " + ref.id,
                        parent, ref.position);
                    return;
                }
                // An object already walked, here or by validateObjects, ends the walk, which stops
                // reference cycles.
                if (visited.contains(obj))
                    return;
                
                visited.add(obj);
                value = obj.object;
                // From here errors are charged to the referenced object, since its values are now
                // being walked.
                parent = obj;
                continue;
            }
            // There's really nothing to do from here:
            return;
        }
    }
    
    /**
     * Checks that the specified name is whitelisted.
     */
    private void checkName(PdfName name, IndirectObject parent) {
        // Names are matched exactly against the white-list; any name outside it adds an error, but
        // validation goes on.
        if (PdfWhitelist.allowedNames.contains(name.name))
            return;
        
        errors.addError("Using not whitelisted name: " + name, parent,
            name.position);
    }
    
    /**
     * Check that the PDF file only uses whitelisted names and that all
     * fonts are embedded or standard fonts.
     */
    public static void validate(byte[] pdfRawData) throws PdfSyntaxException, PdfValidationException {
        // Parse PDF file
        final PdfDocument pdf = PdfParser.parse(pdfRawData);
        logger.log("PdfValidator::validate::parsed pdf", null);
        
        // Create validator
        PdfValidator validator = new PdfValidator(pdf);
        // All per-run state is set before the passes: validateValue reads visited, and both passes
        // add to errors.
        ReferenceIndex index = new ReferenceIndex();
        index.index = new HashMap();
        index.indexTrailers(validator.document);
        index.indexXref(validator.document);
        validator.referenceIndex = index;
        validator.visited = new HashSet();
        validator.errors = new PdfErrorReport(validator.document, validator.referenceIndex);
        
        // Start validating:
        validator.validateObjects();
        
        // Check font embedding:
        validator.checkFonts();
        
        // Throw exception if we've found errors:
        if (validator.errors.errors.size() != 0)
            throw new PdfValidationException(validator.errors);
        // Reached only when both passes found no errors.
        logger.log("PdfValidator::validate::validated pdf", null);
    }
}
