package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.security.AlgorithmParameters;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

/**
 * Signature algorithms with their OIDs. The key OIDs (rsaEncryption, id-ecPublicKey) stand for
 * the algorithms without a digest of their own. The name of an algorithm with a digest is the
 * asymmetric name followed by the digest name, as CryptoChecker joins them.
 */
public enum SignatureAlg {
    RSA_NONE(AsymmetricAlg.RSA, null, "NONEwithRSA", 1, 2, 840, 113549, 1, 1, 1),
    RSA_SHA1(AsymmetricAlg.RSA, DigestAlg.SHA1, null, 1, 2, 840, 113549, 1, 1, 5),
    RSA_SHA256(AsymmetricAlg.RSA, DigestAlg.SHA256, null, 1, 2, 840, 113549, 1, 1, 11),
    RSA_SHA384(AsymmetricAlg.RSA, DigestAlg.SHA384, null, 1, 2, 840, 113549, 1, 1, 12),
    RSA_SHA512(AsymmetricAlg.RSA, DigestAlg.SHA512, null, 1, 2, 840, 113549, 1, 1, 13),
    RSA_PSS(AsymmetricAlg.RSA, null, "RSASSA-PSS", 1, 2, 840, 113549, 1, 1, 10),
    ECDSA_NONE(AsymmetricAlg.ECDSA, null, "NONEwithECDSA", 1, 2, 840, 10045, 2, 1),
    ECDSA_SHA1(AsymmetricAlg.ECDSA, DigestAlg.SHA1, null, 1, 2, 840, 10045, 4, 1),
    ECDSA_SHA256(AsymmetricAlg.ECDSA, DigestAlg.SHA256, null, 1, 2, 840, 10045, 4, 3, 2),
    ECDSA_SHA384(AsymmetricAlg.ECDSA, DigestAlg.SHA384, null, 1, 2, 840, 10045, 4, 3, 3),
    ECDSA_SHA512(AsymmetricAlg.ECDSA, DigestAlg.SHA512, null, 1, 2, 840, 10045, 4, 3, 4);

    private final AsymmetricAlg mAsymmetricAlg;
    private final DigestAlg mDigestAlg;
    private final String mJCAName;
    private final int[] mOID;

    SignatureAlg(AsymmetricAlg aAsymmetricAlg, DigestAlg aDigestAlg, String aJCAName, int... aOID) {
        mAsymmetricAlg = aAsymmetricAlg;
        mDigestAlg = aDigestAlg;
        // A null JCA name requires a digest: RSA_SHA256 gets "SHA256withRSA".
        mJCAName = aJCAName != null ? aJCAName : aDigestAlg.getName() + "with" + aAsymmetricAlg.getName();
        mOID = aOID;
    }

    public AsymmetricAlg getAsymmetricAlg() {
        return mAsymmetricAlg;
    }

    /** The digest, or null for the algorithms that take it from elsewhere. */
    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public String getName() {
        // RSA_SHA256 is named "RSASHA256"; the digest-less ones keep their JCA name, such as
        // "NONEwithRSA".
        return mDigestAlg == null ? mJCAName : mAsymmetricAlg.getName() + mDigestAlg.getName();
    }

    public int[] getOID() {
        return mOID.clone();
    }

    /** The JDK's Signature name. */
    public String getJCAName() {
        return mJCAName;
    }

    /** The algorithm of the name, or null. */
    public static SignatureAlg fromName(String aName) {
        for (SignatureAlg alg : values()) {
            // Case is ignored; a null name matches nothing and gives null.
            if (alg.getName().equalsIgnoreCase(aName)) {
                return alg;
            }
        }
        return null;
    }

    /** The algorithm (null when unknown) and its parameters (RSA-PSS) of the identifier. */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm)
            throws CryptoException {
        for (SignatureAlg alg : values()) {
            // Constants are tried in declaration order. RSA_NONE and ECDSA_NONE carry the key
            // OIDs, so a bare key OID resolves to them.
            if (Arrays.equals(alg.mOID, aAlgorithm.getAlgorithm().value)) {
                byte[] params = CipherAlg.parameters(aAlgorithm);
                // RSA_PSS with absent or NULL parameters gets null params, as do all other
                // algorithms.
                if (alg != RSA_PSS || params == null) {
                    return new Pair<SignatureAlg, AlgorithmParams>(alg, null);
                }
                try {
                    // The JCA name "RSASSA-PSS" is also the AlgorithmParameters name that decodes
                    // the DER.
                    AlgorithmParameters parameters = AlgorithmParameters.getInstance(alg.mJCAName);
                    parameters.init(params);
                    return new Pair<SignatureAlg, AlgorithmParams>(alg,
                            new RSAPSSParams(parameters.getParameterSpec(PSSParameterSpec.class)));
                } catch (Exception e) {
                    throw new CryptoException("Bad RSASSA-PSS parameters", e);
                }
            }
        }
        // An unknown OID gives (null, null) rather than an exception, so callers must check
        // first().
        return new Pair<SignatureAlg, AlgorithmParams>(null, null);
    }
}
