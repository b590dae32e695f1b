/*
 * Writes timestamped DEBUG log entries. By default each entry is encrypted with a session key and
 * prefixed by a sequence number and a key id. log builds the text with formatMessage and
 * formatTimestamp. encryptMessage then gets the lazily created key from getKey, puts the sequence
 * into the IV and Base64-encodes the result. Only the logger name belongs to an instance. Errors
 * inside the logger are printed at ERROR level and never reach the caller.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

public final class LibraryLoader {
   /**
    * Starts true, so each entry is encrypted and gets the "sequence.keyId." prefix; when false,
    * the formatted text is printed unchanged.
    */
   private static boolean encrypted = true;
   /**
    * Entries are written only while this is at least 5; restrictToErrors sets 2, which silences
    * log completely.
    */
   private static int level;
   private String name;
   private static String[] levelNames;
   /**
    * Within one log call, its current value goes into the IV, then the prefix reads and increments
    * it, so each entry's prefix matches its IV.
    */
   private static long sequence;
   private static byte[] encryptionKey;
   private static String keyId;
   /**
    * Caps how many stack frames formatMessage copies from a throwable.
    */
   private static int maxStackDepth;
   /**
    * Character budget for one formatted entry; every truncation branch below brings the entry to
    * at most this length.
    */
   private static int maxMessageLength;

   private LibraryLoader(String name) {
      this.name = name;
   }

   /**
    * Builds a new instance on every call, even for a name that was already requested.
    */
   public static LibraryLoader getLogger(String name) {
      return new LibraryLoader(name);
   }

   private static boolean isEnabled() {
      return level >= 5;
   }

   public static void restrictToErrors() {
      level = 2;
   }

   /**
    * Every entry is printed at level 5, so it goes to System.err; a formatting or encryption
    * failure is printed to System.out at ERROR instead.
    */
   public final void log(String text, Throwable t) {
      if (isEnabled()) {
         try {
            String s = formatMessage(name, text, t, formatTimestamp()).toString();
            if (encrypted) {
               s = encryptMessage(s);
               printMessage(Long.toString(sequence++) + "." + keyId + "." + s + "\r\n", 5);
            } else {
               printMessage(s, 5);
            }

         } catch (Throwable e) {
            printMessage(e.toString(), 2);
         }
      }
   }

   /**
    * Builds "timestamp <DEBUG> - name - (None) - text"; a null name drops its segment and a null
    * text prints as "(null)". For a throwable it appends " - ", the throwable's toString and up to
    * maxStackDepth frames, one per line. On an internal error it returns the partly built text.
    */
   private static StringBuilder formatMessage(String name, String text, Throwable t, String timestamp) {
      StringBuilder sb = new StringBuilder();
      StringBuilder msg = new StringBuilder(t != null ? " - " : "");

      try {
         sb.append(timestamp);
         sb.append(" <");
         sb.append(levelName(5));
         sb.append(">");
         if (name != null) {
            sb.append(" - ");
            sb.append(name);
         }

         sb.append(" - ");
         sb.append("(None)");
         sb.append(" - ");
         if (text == null) {
            text = "(null)";
         }

         sb.append(text);
         if (t != null) {
            msg.append(t.toString()).append("\n");
            StackTraceElement[] elements = t.getStackTrace();

            for(int i = 0; i < elements.length && i < maxStackDepth; ++i) {
               msg.append(elements[i].toString()).append("\n");
            }
         }

         // Keep the whole entry within maxMessageLength, preferring to keep the stack trace
         if (sb.length() + msg.length() > maxMessageLength) {
            // With a 15000 limit, take a 16000-character head whose text is 15900 long and a
            // 500-character trace: the marker "...<truncated> (org size:#15900)" is 32 long, the
            // head is cut to 14468, and marker plus trace make exactly 15000. The size shown is
            // the length of text alone.
            String truncMarkup = (new StringBuilder("...<truncated> (org size:#")).append(text.length()).append(")").toString();
            int maxLengthMsgLen = maxMessageLength - msg.length() - truncMarkup.length();
            int maxLengthTextLen;
            if (maxLengthMsgLen > 0) {
               sb.setLength(maxLengthMsgLen);
               sb.append(truncMarkup);
               sb.append(msg);
            } else {
               // The trace alone leaves no room for any head, so the head is cut to make space for
               // the marker and the trace is cut to whatever is left.
               maxLengthTextLen = maxMessageLength - truncMarkup.length();
               if (maxLengthTextLen > 0) {
                  if (sb.length() > maxLengthTextLen) {
                     sb.setLength(maxLengthTextLen);
                  }

                  sb.append(truncMarkup);
                  if (sb.length() < maxMessageLength) {
                     msg.setLength(maxMessageLength - sb.length());
                     sb.append(msg);
                  }
               } else if (sb.length() > maxMessageLength) {
                  sb.setLength(maxMessageLength);
               }
            }
         } else {
            sb.append(msg);
         }
      } catch (Throwable e) {
         printMessage(e.toString(), 2);
      }

      return sb;
   }

   private static String encryptMessage(String message) throws CryptoException, IOException {
      byte[] msg = message.getBytes("UTF-8");
      // getKey runs before the IV is filled, so on a first call its reset of sequence to 0 is
      // already in place when writeSequence reads it.
      AesCipher cipher = new AesCipher(getKey());
      // The IV is 16 bytes; writeSequence fills the first eight and the last eight stay zero.
      byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      writeSequence(sequence, iv);
      byte[] crypted = cipher.encrypt(iv, msg);
      return Base64.encode(crypted);
   }

   // Writes the sequence number little-endian into the first eight bytes
   private static void writeSequence(long sequence, byte[] dst) {
      // Example: sequence 258 (0x102) gives dst[0]=2, dst[1]=1 and zero in dst[2] through dst[7].
      dst[0] = (byte)(sequence & 255L);
      dst[1] = (byte)(sequence >>> 8 & 255L);
      dst[2] = (byte)(sequence >>> 16 & 255L);
      dst[3] = (byte)(sequence >>> 24 & 255L);
      dst[4] = (byte)(sequence >>> 32 & 255L);
      dst[5] = (byte)(sequence >>> 40 & 255L);
      dst[6] = (byte)(sequence >>> 48 & 255L);
      dst[7] = (byte)(sequence >>> 56 & 255L);
   }

   /**
    * Formats local time as year-month-day hour:minute:second:millis, with each field zero-padded;
    * any failure falls back to Date.toString().
    */
   private static String formatTimestamp() {
      try {
         Date now = new Date();
         StringBuilder sb = new StringBuilder();
         // getMonth counts from 0 and getYear from 1900, so the month gets +1 here and the year
         // gets +1900 below.
         String month = now.getMonth() + 1 < 10 ? "0" + (now.getMonth() + 1) : "" + (now.getMonth() + 1);
         String day = now.getDate() < 10 ? "0" + now.getDate() : "" + now.getDate();
         String hours = now.getHours() < 10 ? "0" + now.getHours() : "" + now.getHours();
         String minutes = now.getMinutes() < 10 ? "0" + now.getMinutes() : "" + now.getMinutes();
         String seconds = now.getSeconds() < 10 ? "0" + now.getSeconds() : "" + now.getSeconds();
         // Millis are the epoch time modulo 1000, left-padded to three digits, e.g. 7 becomes
         // "007" and 42 becomes "042".
         String ms = Long.toString(System.currentTimeMillis() % 1000L);
         if (ms.length() == 1) {
            ms = "00" + ms;
         }

         if (ms.length() == 2) {
            ms = "0" + ms;
         }

         sb.append(now.getYear() + 1900).append("-").append(month).append("-").append(day).append(" ").append(hours).append(":").append(minutes).append(":").append(seconds).append(":").append(ms);
         return sb.toString();
      } catch (Throwable e) {
         return (new Date(System.currentTimeMillis())).toString();
      }
   }

   private static void printMessage(String text, int msgLevel) {
      // Levels 2 and below (ERROR, FATAL, REPORT) go to System.out; DEBUG entries from log go to
      // System.err.
      if (2 >= msgLevel) {
         System.out.println("[" + levelName(msgLevel) + "]: " + text);
      } else {
         System.err.println("[" + levelName(msgLevel) + "]: " + text);
      }

   }

   private static String levelName(int level) {
      if (level == 5) {
         return "DEBUG";
      } else if (level == 4) {
         return "INFO";
      } else if (level == 3) {
         return "WARN";
      } else if (level == 2) {
         return "ERROR";
      } else if (level == 1) {
         return "FATAL";
      } else {
         return level == 0 ? "REPORT" : "n/a (" + level + ")";
      }
   }

   private static native void a(String message, String levelName);

   // Creates the session key once and wraps it with the environment's RSA public key
   private static synchronized byte[] getKey() throws CryptoException, IOException {
      // encryptionKey stays set once created, so later calls return the same key; synchronized so
      // concurrent first calls make only one.
      if (encryptionKey == null) {
         byte[] encodedPublicKey;
         try {
            // If the generator's array method throws CryptoException, a 32-byte array is filled
            // instead.
            encryptionKey = CryptoUtil.getRandom().nextBytesArray();
         } catch (CryptoException e) {
            encryptionKey = new byte[32];
            CryptoUtil.getRandom().fill(encryptionKey);
         }

         // The result is an int: 1 and 2 each select an encoded public key, and any other value
         // takes the default.
         switch (ServiceConfig.getInstance().isTestEnvironment()) {
            case 1:
               encodedPublicKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtFajXlxDlf2mIK2zEeKw/nxR673aSHIe65jFnLQfMRngw4y8iEDHr+L5o0nOT+lb8kH6LKS3Q5uhlCpjjVDgdIyed9tokKIIbfpWahiu7kN0RzHYFMTHkmHZ4GNlLVdYksyESwUKgDzhTmJJYWes3tNlB+nBMjpteggD6YnYTCF1nmzvd2kjneYXO8jqF94kdREL68dqt9DqzPi0b/ANNtI5XhTdxgIC2Vk0D/enIWIsctKCyC67ptR8bpk3gsvwbDvhALtV2+cPvCqZMTIzfxixeMgz46zp0PydUulRrIZHM0loZmeLlKm8UC5LYIQNxsbLHrut9PcF+KakXomGnQIDAQAB");
               break;
            case 2:
               encodedPublicKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj3AyBPGLXa1rz25d30y1+ruNcWWAkgpNvOBEF6pwtwAYBaO4sk0y13D69eFtnar+OYniLp6/OksQLxs4lkx4OIBWt574hetfTQ+OXmEUgQcbti+Jknw6woUTsNQTyjA8OVyc6qYVQGwcVFD2jxNLknbXpZ/hYwbDM2MBa6o3bX6PAVPzCLNLQ6DNqEgZ+M4B3J1h0X/Zt2MGm/xV5qRRppDC/tlSPj/azxMP2VutlldIq4EkWZnwmIIHysqvY6d488cLAx8EACKkGL5hyR0KGyYocp7eATNr/u3/AQJa9RomSjwPqk0pzNLUMK/xWue/DovKnB1oW75Ry7COFlZsjwIDAQAB");
               break;
            default:
               encodedPublicKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj3AyBPGLXa1rz25d30y1+ruNcWWAkgpNvOBEF6pwtwAYBaO4sk0y13D69eFtnar+OYniLp6/OksQLxs4lkx4OIBWt574hetfTQ+OXmEUgQcbti+Jknw6woUTsNQTyjA8OVyc6qYVQGwcVFD2jxNLknbXpZ/hYwbDM2MBa6o3bX6PAVPzCLNLQ6DNqEgZ+M4B3J1h0X/Zt2MGm/xV5qRRppDC/tlSPj/azxMP2VutlldIq4EkWZnwmIIHysqvY6d488cLAx8EACKkGL5hyR0KGyYocp7eATNr/u3/AQJa9RomSjwPqk0pzNLUMK/xWue/DovKnB1oW75Ry7COFlZsjwIDAQAB");
         }

         // The decoded bytes are read as an ASN.1 sequence, and its second element yields the RSA
         // key's octet value; fewer than two elements makes the index fail.
         Asn1SequenceReader keyReader = new Asn1SequenceReader(new ByteArrayInputStream(encodedPublicKey));
         AsnPrimitive[] keyInfo = keyReader.readElements();
         OctetString keyParameters = KeyInfoParser.parse(keyInfo[1]);
         RsaPublicKey publicKey = new RsaPublicKey(keyParameters.value);

         try {
            // keyId is the Base64 of the session key transformed with the public key; each
            // encrypted entry carries it after the sequence number.
            keyId = Base64.encode(CryptoUtil.transform(encryptionKey, publicKey));
         } catch (Exception e) {
            // The exception is swallowed, so keyId keeps "" from the static block while the key is
            // still stored and entries are still encrypted.
            a("could not generate key: " + e.toString(), levelNames[2]);
         }

         // Numbering restarts at 0 whenever a key is created.
         sequence = 0L;
      }

      return encryptionKey;
   }

   static {
      // level 5 makes log active from the start; levelNames is indexed by level, and getKey reads
      // slot 2.
      level = 5;
      levelNames = new String[]{"error", "error", "error", "warn", "info", "debug"};
      sequence = 0L;
      encryptionKey = null;
      keyId = "";
      maxStackDepth = 20;
      maxMessageLength = 15000;
   }
}
