/*
 * Shared little-endian byte helpers, copy timing and random filling; loading the class asks
 * LibraryLoader for the "CryptoBasics" logger.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public abstract class ByteOps {

    static {
        LibraryLoader.getLogger("CryptoBasics");
    }

    /**
     * Rotates right by shift bits; Java uses only the low five bits of -shift, so rotate(1, 1)
     * gives 0x80000000.
     */
    protected static int rotate(int t, int shift) {
        return t >>> shift | t << -shift;
    }

    public static int readInt(byte[] b, int offset) {
        // Assembles a little-endian int; the masks drop sign extension from negative bytes, so
        // {0x01, 0x02, 0x03, 0x04} gives 0x04030201.
        return (b[offset] & 0xff) |
                ((b[offset + 1] << 8) & 0xff00) |
                ((b[offset + 2] << 16) & 0xff0000) |
                ((b[offset + 3] << 24) & 0xff000000);
    }

    /**
     * Always writes to indexes 8 and 9, low byte first, so bOut needs at least 10 bytes.
     */
    public static void writeShort(short num, byte[] bOut) {
        bOut[8] = (byte) num;
        bOut[9] = (byte) (num >>> 8);
    }

    public static void writeInt(int num, byte[] bOut, int offset) {
        bOut[offset] = (byte) num;
        bOut[offset + 1] = (byte) (num >>> 8);
        bOut[offset + 2] = (byte) (num >>> 16);
        bOut[offset + 3] = (byte) (num >>> 24);
    }

    /**
     * Stores all eight bytes little-endian from offs, using the incremented offs for each
     * following byte.
     */
    public static void writeLong(long num, byte[] bOut, int offs) {
        bOut[offs++] = (byte) (num & 0xff);
        bOut[offs++] = (byte) ((num >>> 8) & 0xff);
        bOut[offs++] = (byte) ((num >>> 16) & 0xff);
        bOut[offs++] = (byte) ((num >>> 24) & 0xff);
        bOut[offs++] = (byte) ((num >>> 32) & 0xff);
        bOut[offs++] = (byte) ((num >>> 40) & 0xff);
        bOut[offs++] = (byte) ((num >>> 48) & 0xff);
        bOut[offs] = (byte) ((num >>> 56) & 0xff);
    }

    /**
     * Times the System.arraycopy call and records the elapsed milliseconds in Stats under a fixed
     * code.
     */
    public static void arrayCopy(byte[] src, int index, byte[] dst, int dstIndex, int nrBytes) {
        long start = System.currentTimeMillis();
        System.arraycopy(src, index, dst, dstIndex, nrBytes);
        long time = System.currentTimeMillis() - start;
        Stats.getInstance().record((short) 81, time);
    }

    public static void copy(byte[] src, int index, byte[] dst, int dstIndex, int nrBytes) {
        arrayCopy(src, index, dst, dstIndex, nrBytes);
    }

    protected static void xorInto(byte[] src, int srcIndex, byte[] dst, int dstIndex, int blockLen) {
        for (int i = 0; i < blockLen; i++) {
            dst[dstIndex + i] = (byte) (dst[dstIndex + i] ^ src[srcIndex + i]);
        }
    }

    /**
     * Fills each byte from the shared random source; a CryptoException leaves that byte zero, but
     * the RuntimeException from an unset source is not caught.
     */
    public static final void randomize(byte[] x) {
        for (int i = 0; i < x.length; ++i) {
            try {
                x[i] = CryptoUtil.getRandom().nextByte();
            } catch (CryptoException e) {
                x[i] = 0;
            }
        }
    }
}
