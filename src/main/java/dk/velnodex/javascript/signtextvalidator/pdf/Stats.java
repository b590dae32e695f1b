/*
 * A singleton that aggregates duration samples for each short type code into StatsBucket objects,
 * one bucket per type per clock second. record works only after enable sets measuring, and runs
 * detectPlatform on its first such call. When a sample lands in a later second than its bucket,
 * that bucket's bytes are appended to the output buffer and a new bucket starts with the sample.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public final class Stats {
   private HashMap buckets = new HashMap();
   private ByteArrayOutputStream output = new ByteArrayOutputStream(100000);
   private long platformId;
   private long currentTime;
   private long connectTime;
   private long loadTime;
   private long startTime;
   private long endTime;
   private long sendTime;
   private long receiveTime;
   private boolean platformKnown;
   private static boolean enabled;
   private static boolean measuring;
   private static boolean initialized;
   private static LibraryLoader log;
   private static Stats instance;

   private void detectPlatform() {
      try {
         initialized = true;
         this.platformKnown = false;
         // If this throws, the failure is logged; currentTime is still copied from platformId, and
         // record overwrites it right after.
         this.platformId = RandomStringSource.getInstance().startTime;
         log.log("platform: UNRECOGNIZED", null);
      } catch (Throwable e) {
         log.log("cannot run javascript", e);
      }

      this.currentTime = this.platformId;
   }

   public static void enable() {
      measuring = true;
   }

   private Stats() {
      // -1 marks each timing as not yet set.
      this.connectTime = this.loadTime = this.startTime = this.endTime = this.sendTime = this.receiveTime = -1L;
      this.platformKnown = false;
   }

   public static synchronized Stats getInstance() {
      if (instance == null) {
         instance = new Stats();
      }

      return instance;
   }

   /**
    * The duration is stored as the sample value, truncated to int. Bucket time comes
    * from the system clock.
    */
   public final void record(short type, long duration) {
      if (enabled && measuring) {
         // detectPlatform sets initialized at once, so it runs only on the first measured call.
         if (!initialized) {
            this.detectPlatform();
         }

         this.currentTime = System.currentTimeMillis();
         // Tracks how far the update got, reported if it fails
         int phase = 0;

         try {
            StatsBucket bucket = (StatsBucket)this.buckets.get(type);
            phase = 1;
            if (bucket == null) {
               phase = 2;
               bucket = new StatsBucket(this.currentTime, type, (int)duration);
               phase = 3;
               this.buckets.put(type, bucket);
               phase = 4;
               return;
            }

            // Example: a bucket last touched at 1200 ms accepts a sample at 1950 ms but rejects
            // one at 2010 ms. That sample then starts the replacement bucket, so it is not lost.
            if (!bucket.addSample(this.currentTime, (int)duration)) {
               phase = 5;
               this.output.write(bucket.toBytes());
               phase = 6;
               StatsBucket newBucket = new StatsBucket(this.currentTime, type, (int)duration);
               phase = 7;
               this.buckets.put(type, newBucket);
            }
         } catch (Throwable e) {
            // The phase shows how far the update got, e.g. 5 means writing the old bucket's bytes
            // failed.
            log.log("could not measure stats " + String.valueOf(phase), e);
         }

      }
   }

   static {
      new InternetExplorerParser();
      new FirefoxParser();
      new ChromeVersionChecker();
      new SafariParser();
      enabled = true;
      measuring = false;
      initialized = false;
      log = LibraryLoader.getLogger("Stats");
      instance = null;
   }
}
