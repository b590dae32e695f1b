/*
 * Checks the log's cryptography against the JDK. A random session key, wrapped with RSA-OAEP for a
 * public key parsed from its DER encoding, must decrypt with the JDK's SHA-1 OAEP cipher.
 * AesCipher output must equal the IV followed by JDK AES-CBC over the padded entry.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class LogCryptoTest {

    @Test
    public void wrapsTheSessionKeyWithRsaOaepForThePublicKeyInfo() throws Exception {
        // Sets CryptoUtil.random before the session key below is drawn.
        ValidatorBase.initialize();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        AsnPrimitive[] keyInfo = new Asn1SequenceReader(new ByteArrayInputStream(pair.getPublic().getEncoded())).readElements();
        // The second element of the SubjectPublicKeyInfo sequence holds the key bits that
        // RsaPublicKey is built from.
        RsaPublicKey key = new RsaPublicKey(KeyInfoParser.parse(keyInfo[1]).value);

        byte[] sessionKey = CryptoUtil.getRandom().nextBytesArray();
        byte[] wrapped = CryptoUtil.transform(sessionKey, key);
        // A 2048-bit modulus gives 256 bytes of output.
        assertEquals(256, wrapped.length);
        // A fresh seed each time, so the same key never wraps the same way twice.
        assertFalse(Arrays.equals(wrapped, CryptoUtil.transform(sessionKey, key)));

        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate(),
            new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        assertArrayEquals(sessionKey, rsa.doFinal(wrapped));

        // The ASN.1 stream reader rejects an OCTET STRING with an IOException.
        try {
            new AsnStream(new ByteArrayInputStream(new byte[] {0x04, 0x01, 0x00})).readObject();
            fail("read an OCTET STRING");
        } catch (IOException expected) {
        }
    }

    @Test
    public void encryptsEntriesWithAesCbcAfterTheIv() throws Exception {
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        byte[] message = "2026-12-17 <DEBUG> - entry".getBytes("UTF-8");
        Arrays.fill(key, (byte) 7);
        iv[0] = 3;

        // A 0x80 marker and zeros pad the entry to whole blocks; the IV leads the output.
        byte[] padded = Arrays.copyOf(message, 32);
        // The 26-byte entry plus the marker makes 27 bytes, so zeros fill it to 32, which is two
        // AES blocks. With the 16-byte IV in front, the result is 48 bytes.
        padded[message.length] = (byte) 0x80;
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] expected = new byte[48];
        System.arraycopy(iv, 0, expected, 0, 16);
        System.arraycopy(aes.doFinal(padded), 0, expected, 16, 32);

        assertArrayEquals(expected, new AesCipher(key).encrypt(iv, message));
    }
}
