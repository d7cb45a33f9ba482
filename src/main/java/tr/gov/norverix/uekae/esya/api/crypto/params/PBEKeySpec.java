package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * A password with the salt, iteration count and key length (bits) from which PBKDF2 derives a key.
 */
public class PBEKeySpec extends javax.crypto.spec.PBEKeySpec {

    public PBEKeySpec(char[] aPassword, byte[] aSalt, int aIterationCount, int aKeyLength) {
        // The key length is in bits, as the JDK spec takes it: 256 for a 32-byte key.
        super(aPassword, aSalt, aIterationCount, aKeyLength);
    }
}
