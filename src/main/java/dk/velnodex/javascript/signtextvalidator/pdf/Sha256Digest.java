/*
 * Keeps eight 32-bit working words and a processed-byte count on top of BlockDigest.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class Sha256Digest extends BlockDigest
{
  private int stateA;
  private int stateB;
  private int stateC;
  private int stateD;
  private int stateE;
  private int stateF;
  private int stateG;
  private int stateH;
  private long byteCount;

  /**
   * Resets the base state first, then loads fixed starting words and zeroes the count, so the
   * digest can be reused.
   */
  @Override
  public final void reset() {
    super.reset();

    stateA = 1779033703;
    stateB = -1150833019;
    stateC = 1013904242;
    stateD = -1521486534;
    stateE = 1359893119;
    stateF = -1694144372;
    stateG = 528734635;
    stateH = 1541459225;
    byteCount = 0;
  }
}
