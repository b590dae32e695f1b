/*
 * Lazily created singleton that records its creation time in startTime.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public final class RandomStringSource
{
  private LibraryLoader log = LibraryLoader.getLogger("RandomStrings");
  private long counter = 0;
  public long startTime;

  private String[] cache = null;
  private long lastIndex = -1;

  private static RandomStringSource instance = null;

  /**
   * Creates the instance on the first call and returns that same instance on every later call.
   */
  public static RandomStringSource getInstance() {
    if (instance == null) {
      instance = new RandomStringSource();
    }
    return instance;
  }

  private RandomStringSource() {
   startTime = System.currentTimeMillis();
  }
}
