/*
 * Dictionary value backed by a DictionaryMap, with typed lookups by plain String key. getNameValue
 * returns null for a missing or non-name entry. getInteger throws PdfSyntaxException in both
 * cases. getIntOrDefault and getIntArray fall back to a default or null when the key is absent but
 * throw on a wrong type. Errors carry this dictionary's source position.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.List;

public class PdfDictionary extends PdfObject {

	protected final DictionaryMap entries;

	public PdfDictionary(DictionaryMap entries, SourcePosition position) {
		super(position);

		this.entries = entries;
	}
	
	public final DictionaryEntryIterator iterateEntries() {
		// Walks the map's values, so entries come in HashMap order, not source order.
		return new DictionaryEntryIterator(this.entries.entries.values().iterator());
	}

	public final boolean matchesName(String key, String name) {
		String enteredName = this.getNameValue(key);
		// A missing key or a non-name entry never matches; name must not be null, because equals
		// is called on it.
		if (enteredName == null) return false;
		return name.equals(enteredName);
	}

	public final PdfObject getEntry(String key) {
		return this.entries.getEntry(key);
	}
	
	public final String getNameValue(String key) {
		PdfObject entry = this.entries.getEntry(key);
		
		if (entry == null) return null;
		if (!(entry instanceof PdfName)) return null;
		
		return ((PdfName)entry).name;
	}
	
	public final int getInteger(String key) throws PdfSyntaxException {
		PdfObject entry = this.entries.getEntry(key);
		
		if (entry == null) throw new PdfSyntaxException("No entry found named " + key, this.position);
		if (!(entry instanceof PdfInteger)) throw new PdfSyntaxException("Entry named " + key + " was expected to be integer", this.position);
		
		return ((PdfInteger)entry).value;
	}

	/**
	 * Returns null only when the key is absent, so callers can tell absence apart from a wrong
	 * type, which throws.
	 */
	private Integer findInteger(String key) throws PdfSyntaxException {
		PdfObject entry = this.entries.getEntry(key);
		
		if (entry == null) return null;
		if (!(entry instanceof PdfInteger)) throw new PdfSyntaxException("Entry named " + key + " was expected to be an integer", this.position);
		
		return ((PdfInteger)entry).value;
	}
	
	public final int[] getIntArray(String key) throws PdfSyntaxException {
		PdfObject entry = this.entries.getEntry(key);
		
		if (entry == null) return null;
		if (!(entry instanceof PdfArray)) throw new PdfSyntaxException("Entry named " + key + " was expected to be an array", this.position);

		List items = ((PdfArray)entry).items;
		
		// Every element must be a PdfInteger; the message counts from 1, so a bad first item reads
		// "Entry #1".
		int[] result = new int[items.size()];
		for (int i = 0;i < items.size();i++) {
			if (!(items.get(i) instanceof PdfInteger)) throw new PdfSyntaxException("Entry #" + (i+1) + " in array named " + key + " was expected to be an integer", this.position);
			
			result[i] = ((PdfInteger)items.get(i)).value;
		}
		
		return result;
	}	
	
	public final int getIntOrDefault(String key, int alternate) throws PdfSyntaxException {
		Integer value = findInteger(key);
		// Unboxes the found value; an absent key with alternate 0 returns 0.
		return value == null? alternate : value;
	}
	
	//OVERRIDES:
	
	@Override
	public String toString() {
		return this.entries.toString();
	}
	
}
