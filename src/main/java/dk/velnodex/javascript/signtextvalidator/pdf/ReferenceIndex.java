/*
 * Builds a map from each referenced ObjectId to a ReferenceList of the places that reference it.
 * indexTrailers and indexXref walk every object in the document and recurse through arrays and
 * dictionaries. Each PdfReference is recorded with the nearest dictionary's Type name, the key it
 * sits under, and the top-level indirect object. The index field must be assigned before either
 * method runs, since addReference reads it without creating it.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.HashMap;
import java.util.List;

public final class ReferenceIndex {

	HashMap index;

	final void indexTrailers(PdfDocument doc) {
		ObjectIterator iter = doc.trailers.iterateObjects();
		while (iter.hasMore()) {
			IndirectObject object = iter.nextObject();
			// Top-level values start with no type or key; the object itself is recorded as holder
			// for every reference found inside it.
			indexValue(object.object, null, null, object);
		}
	}

	final void indexXref(PdfDocument doc) {
		ObjectIterator iter = doc.xref.iterateObjects();
		while (iter.hasMore()) {
			IndirectObject object = iter.nextObject();
			indexValue(object.object, null, null, object);
		}
	}

	private void indexValue(PdfObject value, String declType, String declKey, IndirectObject declObj) {

		if (value instanceof PdfArray) {
			List<PdfObject> items = (List<PdfObject>)((PdfArray)value).items;

			// Array items inherit the surrounding type and key, so a reference inside "/Kids
			// [...]" is recorded under key Kids.
			for (PdfObject item : items) {
				indexValue(item, declType, declKey, declObj);
			}
		}

		else if (value instanceof PdfDictionary) {
			PdfDictionary dict = (PdfDictionary)value;

			// Each nested dictionary replaces the type with its own Type name, which is null when
			// absent, even inside a typed parent.
			declType = dict.getNameValue("Type");
			
			DictionaryEntryIterator iter = dict.iterateEntries();

			while (iter.hasMore()) {
				DictionaryEntry entry = iter.nextEntry();
				declKey = entry.key.name;
				indexValue(entry.value, declType, declKey, declObj);
			}
		}

		else if (value instanceof PdfReference) {
			// Only references are recorded; numbers, names, strings and other values end the
			// recursion.
			ObjectId id = ((PdfReference)value).id;
			addReference(id, declType, declKey, declObj);
		}
	}

	private void addReference(ObjectId id, String declType, String declKey, IndirectObject declObj) {
		// The first reference to an id creates its list; later ones append, so repeated references
		// are all kept.
		ReferenceList obj = (ReferenceList)this.index.get(id);
		if (obj == null) {
			obj = new ReferenceList();
			this.index.put(id, obj);
		}
		
		obj.addReference(declType, declKey, declObj);
	}
	
	@Override
	public final String toString() {
		return this.index.toString();
	}
	
}
