package dk.velnodex.javascript.signtextvalidator.pdf;

import java.security.SecureRandom;

/**
 * Base of the HTML and PDF validators.
 */
public abstract class ValidatorBase {

    /**
     * Starts the package: the first call creates the random generator behind LibraryLoader's
     * encrypted log, seeded with 48 bytes from SecureRandom. Later calls do nothing.
     */
    protected static void initialize() {
        if (CryptoUtil.random != null) {
            return;
        }
        byte[] seed = new byte[48];
        new SecureRandom().nextBytes(seed);
        try {
            CryptoUtil.random = new SeededRandomGenerator(seed);
        } catch (CryptoException e) {
            throw new AppletParameters(e.getMessage());
        }
    }
}
