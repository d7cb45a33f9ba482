package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

/**
 * Public-key algorithms, with the JDK key algorithm and the OID of their keys.
 */
public enum AsymmetricAlg {
    RSA("RSA", "RSA", 1, 2, 840, 113549, 1, 1, 1),
    ECDSA("ECDSA", "EC", 1, 2, 840, 10045, 2, 1);

    private final String mName;
    private final String mKeyAlgorithm;
    private final int[] mKeyOID;

    AsymmetricAlg(String aName, String aKeyAlgorithm, int... aKeyOID) {
        mName = aName;
        mKeyAlgorithm = aKeyAlgorithm;
        mKeyOID = aKeyOID;
    }

    /**
     * "RSA" is also what CipherAlg.isAsymmetric compares cipher names against.
     */
    public String getName() {
        return mName;
    }

    /** The JDK's KeyFactory name. */
    public String getKeyAlgorithm() {
        return mKeyAlgorithm;
    }

    /** The algorithm of a key OID (SubjectPublicKeyInfo), or null. */
    public static AsymmetricAlg fromKeyOID(int[] aOID) {
        // Compares contents, so a null or unknown OID gives null. These key OIDs equal those of
        // RSA_NONE and ECDSA_NONE.
        for (AsymmetricAlg alg : values()) {
            if (Arrays.equals(alg.mKeyOID, aOID)) {
                return alg;
            }
        }
        return null;
    }
}
