package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;

/**
 * Digest algorithms; the names are also the JDK's MessageDigest names.
 */
public enum DigestAlg {
    SHA1("SHA1", 1, 3, 14, 3, 2, 26),
    SHA256("SHA256", 2, 16, 840, 1, 101, 3, 4, 2, 1),
    SHA384("SHA384", 2, 16, 840, 1, 101, 3, 4, 2, 2),
    SHA512("SHA512", 2, 16, 840, 1, 101, 3, 4, 2, 3);

    private final String mName;
    private final int[] mOID;

    DigestAlg(String aName, int... aOID) {
        mName = aName;
        mOID = aOID;
    }

    public String getName() {
        return mName;
    }

    public int[] getOID() {
        // A copy, so callers can't change the constant's OID.
        return mOID.clone();
    }

    /** The algorithm of the OID, or null. */
    public static DigestAlg fromOID(int[] aOID) {
        for (DigestAlg alg : values()) {
            if (Arrays.equals(alg.mOID, aOID)) {
                return alg;
            }
        }
        return null;
    }

    /** The algorithm of the identifier, or null. */
    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm) {
        // A null identifier gives null, as does an OID that no constant has.
        return aAlgorithm == null ? null : fromOID(aAlgorithm.getAlgorithm().value);
    }

    /** The algorithm of a JDK digest name such as "SHA-256", or null. */
    public static DigestAlg fromName(String aName) {
        for (DigestAlg alg : values()) {
            // Hyphens are dropped and case is ignored, so "SHA-256" and "sha256" both give SHA256.
            // A null name throws NullPointerException.
            if (alg.mName.equalsIgnoreCase(aName.replace("-", ""))) {
                return alg;
            }
        }
        return null;
    }
}
