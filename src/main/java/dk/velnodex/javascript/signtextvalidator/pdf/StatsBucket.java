package dk.velnodex.javascript.signtextvalidator.pdf;

final class StatsBucket {
   private long lastTimestamp = 0L;
   private short statKey = 0;
   private double sum = 0.0D;
   private double sumOfSquares = 0.0D;
   private long min = Long.MIN_VALUE;
   private long max = Long.MAX_VALUE;
   private int count = 0;

   // Samples are aggregated per second; a sample from another second is rejected
   final boolean addSample(long sampleTimestamp, int value) {
      if (sampleTimestamp / 1000L != this.lastTimestamp / 1000L) {
         return false;
      } else {
         this.lastTimestamp = sampleTimestamp;
         if (this.min > value) {
            this.min = value;
         }

         if (this.max < value) {
            this.max = value;
         }

         ++this.count;
         this.sumOfSquares += (double)value * value;
         this.sum += value;
         return true;
      }
   }

   /**
    * A bucket always starts with one sample, so min and max come from real values.
    */
   StatsBucket(long timestamp, short key, int value) {
      this.lastTimestamp = timestamp;
      this.count = 1;
      this.sumOfSquares = (double)value * value;
      this.sum = value;
      this.min = value;
      this.max = value;
      this.statKey = key;
   }

   /**
    * Layout: timestamp at 0, key at 8 (where writeShort puts it), count at 10, then sumOfSquares,
    * sum, min and max at 14, 22, 30 and 38. That is 8+2+4+4×8 = 46 bytes. The sums are truncated
    * to long.
    */
   final byte[] toBytes() {
      byte[] header = new byte[46];
      ByteOps.writeLong(this.lastTimestamp, header, 0);
      ByteOps.writeShort(this.statKey, header);
      ByteOps.writeInt(this.count, header, 10);
      ByteOps.writeLong((long)this.sumOfSquares, header, 14);
      ByteOps.writeLong((long)this.sum, header, 22);
      ByteOps.writeLong(this.min, header, 30);
      ByteOps.writeLong(this.max, header, 38);
      return header;
   }

   @Override
   public final String toString() {
      return Short.toString(this.statKey);
   }
}
