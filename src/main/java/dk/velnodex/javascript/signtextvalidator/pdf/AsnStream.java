package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DER-encoded ASN.1 objects one at a time.
 */
public final class AsnStream {

    private final DataInputStream in;

    public AsnStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /**
     * Reads one object, or returns null at the end of input. SEQUENCE, INTEGER, BIT STRING, NULL
     * and OBJECT IDENTIFIER are known; any other tag, or input that ends inside an object, throws
     * IOException.
     */
    public final AsnPrimitive readObject() throws IOException {
        int tag = in.read();
        if (tag < 0) {
            return null;
        }
        byte[] contents = new byte[readLength()];
        in.readFully(contents);

        switch (tag) {
            case 0x30:
                // A sequence's contents are its children, read the same way.
                CryptoUtil children = new CryptoUtil();
                AsnStream childStream = new AsnStream(new ByteArrayInputStream(contents));
                AsnPrimitive child;
                while ((child = childStream.readObject()) != null) {
                    children.add(child);
                }
                return new DerSequence(children);
            case 0x02:
                return new AsnInteger(contents);
            case 0x03:
                return new BinaryString(contents);
            case 0x05:
                return new EmptyValue();
            case 0x06:
                return new ObjectIdentifier(contents);
            default:
                throw new IOException("Unsupported ASN.1 tag " + tag);
        }
    }

    /**
     * Short form below 128; otherwise the low seven bits count the big-endian length bytes.
     */
    private int readLength() throws IOException {
        int length = in.readUnsignedByte();
        if (length > 127) {
            int count = length & 0x7f;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | in.readUnsignedByte();
            }
        }
        return length;
    }
}
