/*
 * Lazily created single shared configuration object whose test-mode flag is settled on the first
 * query.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.Vector;

public final class ServiceConfig {
    private boolean enabled = true;
    /**
     * The logger is fetched when the instance is built, before the constructor body runs.
     */
    private LibraryLoader checkpoint = LibraryLoader.getLogger("Checkpoint");
    private int[] fieldOrder = null;
    private boolean verbose = false;
    private boolean logging = true;

    private byte[] keyBytes = null;
    private byte[] ivBytes = null;
    private int counter = 0;

    private static ServiceConfig instance = null;

    private Vector listeners = new Vector();

    private int[] fieldIndexes = null;

    private String[] fieldNames = null;
    private Vector stages = new Vector();
    private Vector controllers = new Vector();

    private Vector shortTermStages = new Vector();
    private Vector longTermStages = new Vector();

    private long[] timings = new long[10];

    /**
     * -1 means not yet checked; the first isTestEnvironment call settles it.
     */
    private int testMode = -1;

    private byte[] signature = null;
    private byte[] digest = null;

    static {
        String[] fields = new String[]{
                RequestField.Params_Digest.name(),
                RequestField.Digest_Signature.name(),
                RequestField.EncryptedPassword.name(),
                RequestField.EncryptedBytes.name(),
                RequestField.M2.name(),
                RequestField.SPName.name(),
                RequestField.RequestType.name(),
                RequestField.Runtime.name(),
                RequestField.InputFields.name(),
                RequestField.Checksum.name()
        };
    }

    /**
     * The first call logs through the checkpoint logger and sets the mode to 0; every later call
     * returns 0 without logging.
     */
    public final int isTestEnvironment() {
        if (testMode == -1) {
            checkpoint.log("TEST environment detected", null);
            testMode = 0;
        }
        return testMode;
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static ServiceConfig getInstance() {
        if (instance == null) {
            instance = new ServiceConfig();
        }
        return instance;
    }

    private ServiceConfig() {
        controllers = new Vector();
        shortTermStages = new Vector();
        longTermStages = new Vector();
    }
}
