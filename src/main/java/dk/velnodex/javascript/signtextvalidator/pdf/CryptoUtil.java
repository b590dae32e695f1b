/*
 * Keeps an ordered Vector of PdfKeyed elements and offers static helpers: RSA transform, read-only
 * collection copies, and access to the shared random source.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class CryptoUtil {
    private Vector elements = new Vector();
    static SecureRandomBase random = null;
    static SecureRandomBase fallbackRandom = null;

    protected CryptoUtil() {
    }

    public void add(PdfKeyed element) {
        elements.addElement(element);
    }

    /**
     * Casts the stored element; an index outside 0..size()-1 makes Vector.elementAt throw.
     */
    public PdfKeyed get(int index) {
        return (PdfKeyed) elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }

    /**
     * Wraps an RsaEngine in an OaepEngine, initializes it with true and the key, processes the
     * whole plain array and records the elapsed time in Stats.
     */
    public static byte[] transform(byte[] plain, RsaPublicKey key)
            throws Base64DecodingException {
        long start = System.currentTimeMillis();

        RsaEngine rsa = new RsaEngine();
        CipherEngine oaep = new OaepEngine(rsa);

        // Initialize the engine
        oaep.init(true, key);
        byte[] result = oaep.process(plain, 0, plain.length);

        long time = System.currentTimeMillis() - start;
        Stats.getInstance().record((short) 39, time);
        return result;
    }

    /**
     * Copies the elements first, so later changes to the source do not show in the returned list.
     */
    public static List unmodifiableList(Iterable iterable) {
        List list = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Duplicate arguments collapse into one element.
     */
    public static Set unmodifiableSetOf(Object... array) {
        return Collections.unmodifiableSet(new HashSet(Arrays.asList(array)));
    }

    public static Set unmodifiableSet(Iterable iterable) {
        Set set = new HashSet();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            set.add(iterator.next());
        }
        return Collections.unmodifiableSet(set);
    }

    /**
     * The static random field must be assigned before use; until then this throws a
     * RuntimeException.
     */
    public static SecureRandomBase getRandom() {
        if (random == null) {
            throw new RuntimeException("ERROR - RNG not initialized.");
        }
        return random;
    }
}
