/*
 * Base type for PDF stream decoders, plus a static registry that maps each filter name to one
 * shared instance. decodeStream reads the stream's Filter entry and applies no filter, one filter,
 * or a chain of filters in array order, pairing each filter with its DecodeParms entry. decodeWith
 * looks up the decoder by name and supplies an empty parameter dictionary when none is given.
 * Failures surface as PdfException.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.HashMap;
import java.util.List;

public abstract class StreamFilter {

  /**
   * Filled once in the static block below; registering a second filter with the same name replaces
   * the earlier entry.
   */
  private static HashMap FILTERS = new HashMap();
  static {
    register(new AsciiHexFilter());
    register(new Ascii85Filter());
    register(new LzwFilter());
    register(new FlateFilter());
    register(new RunLengthFilter());
  }

  public abstract byte[] decode(PdfDictionary parms, byte[] data, int offset, int length) throws PdfException;

  public abstract String filterName();

  private static void register(StreamFilter filter) {
    FILTERS.put(filter.filterName(), filter);
  }

  /**
   * @param stream Pdf stream to decode
   * @return a byte array representing the decoded stream
   * @throws PdfException If the stream could not be decoded
   */
  public static byte[] decodeStream(PdfStream stream) throws PdfException {
    PdfObject filter;
    if ((filter = stream.getEntry("Filter")) == null) {
      // Without a Filter entry, the raw bytes are returned, reading stream.length bytes.
      return stream.data.readBytes(stream.length);
    } else if (filter instanceof PdfName) {
      PdfName filterName = ((PdfName)filter);
      PdfObject parms;
      // The first decoder reads straight from the shared source buffer at the stream's offset
      // rather than from a copy.
      byte[] bytes = stream.data.source.data;
      int offset = stream.data.offset;
      int length = stream.length;
      if ((parms = stream.getEntry("DecodeParms")) != null && !(parms instanceof PdfDictionary)) {
        throw new PdfException("/DecodeParms must be dictionary when used with single filter");
      }
      return decodeWith((PdfDictionary)parms, filterName.name, bytes, offset, length);
    } else if (filter instanceof PdfArray) {
      List filters; // <PdfName>
      // An empty filter array is handled like no filter, except that the byte count comes from the
      // Length entry.
      if ((filters = ((PdfArray)filter).items).size() == 0) {
        int length;
        try {
          length = stream.getInteger("Length");
        } catch (PdfSyntaxException e) {
          throw new PdfException(e);
        }
        return stream.data.readBytes(length);
      }
      PdfObject parms;
      if ((parms = stream.getEntry("DecodeParms")) != null && !(parms instanceof PdfArray)) {
        throw new PdfException("/DecodeParms must be array when used with multiple filters");
      }
      PdfName filterName = (PdfName)filters.get(0);
      PdfArray parmsArray = (PdfArray)parms; // may be null
      PdfObject parmEntry;
      byte[] bytes = stream.data.source.data;
      int offset = stream.data.offset;
      int length = stream.length;
      if ((parmEntry = parmsArray != null ? (PdfObject)parmsArray.items.get(0) : null) != null &&
          !(parmEntry instanceof PdfDictionary)) {
        throw new PdfException("/DecodeParms must contain dictionaries when used with multiple filters");
      }
      // Each later filter decodes the previous output from index 0. For example, [/ASCIIHexDecode
      // /FlateDecode] first turns the hex text into bytes and then hands those bytes to the Flate
      // filter.
      byte[] decoded = decodeWith((PdfDictionary)parmEntry, filterName.name, bytes, offset, length);
      for (int i = 1; i < filters.size(); i++) {
        filterName = (PdfName)filters.get(i);
        parmEntry = parmsArray != null ? (PdfObject)parmsArray.items.get(i) : null;
        PdfDictionary parmsDict;
        // Later entries may also be PdfNull, which counts as no parameters.
        if (parmEntry instanceof PdfDictionary) parmsDict = (PdfDictionary)parmEntry;
        else if (parmEntry == null || parmEntry instanceof PdfNull) parmsDict = null;
        else throw new PdfException("/DecodeParms must contain dictionaries when used with multiple filters");
        decoded = decodeWith(parmsDict, filterName.name, decoded, 0, decoded.length);
      }
      return decoded;
    } else {
      throw new PdfException("/Filter must be name or array");
    }
  }

  private static byte[] decodeWith(PdfDictionary parms, String name, byte[] data, int offset, int length) throws PdfException {
    StreamFilter filter;
    if ((filter = (StreamFilter)FILTERS.get(name)) == null) {
      throw new PdfException("Unsupported stream filter: " + name);
    }
    // Filters can then read parameters such as EarlyChange with defaults, without checking for
    // null.
    if (parms == null) parms = new PdfDictionary(new DictionaryMap(), null);
    return filter.decode(parms, data, offset, length);
  }
}
