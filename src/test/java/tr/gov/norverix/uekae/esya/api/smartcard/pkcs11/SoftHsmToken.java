package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;

/**
 * The tests' SoftHSM2 token (stubs/softhsm/init-token.sh in the folder of SOFTHSM2_CONF), made once
 * per JVM: a token remade under a loaded SoftHSM2 library is lost to it (CKR_GENERAL_ERROR).
 * Settings: softhsm.pin.
 */
public final class SoftHsmToken {

    public static final String LIB = "/usr/lib/softhsm/libsofthsm2.so";
    public static final String PIN = System.getProperty("softhsm.pin", "1234");
    private static File dir;

    private SoftHsmToken() {
    }

    /** The token's folder (with cert.der); skips the test where softhsm2 is not installed. */
    public static synchronized File dir() throws Exception {
        // Checked on every call, before the cached folder is returned, so each test skips rather
        // than fails without the library.
        assumeTrue(new File(LIB).exists(), "softhsm2 is not installed");
        // The script runs once per JVM; synchronized stops two test classes from running it twice,
        // which would remake the token under a loaded library.
        if (dir == null) {
            String conf = System.getenv("SOFTHSM2_CONF");
            assertNotNull(conf, "SOFTHSM2_CONF");
            File folder = new File(conf).getParentFile();
            ProcessBuilder script = new ProcessBuilder("bash", "stubs/softhsm/init-token.sh", folder.getPath()).inheritIO();
            script.environment().put("SOFTHSM_PIN", PIN);
            // A non-zero exit fails the test and leaves dir null, so the next call runs the script
            // again.
            assertEquals(0, script.start().waitFor());
            dir = folder;
        }
        return dir;
    }
}
