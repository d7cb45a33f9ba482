package tr.gov.norverix.uekae.esya.api.crypto.alg;

import com.objsys.asn1j.runtime.Asn1OpenType;

import java.security.AlgorithmParameters;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/**
 * Cipher algorithms with their OIDs. The block ciphers run in CBC mode; AES128_CBC pads nothing
 * (whole blocks in, as many out), the CMS OIDs stand for the PKCS#7-padded ones. The key size of
 * a block cipher comes from the key.
 */
public enum CipherAlg {
    RSA_PKCS1("RSA", Padding.PKCS1, 1, 2, 840, 113549, 1, 1, 1),
    RSA_OAEP_SHA1("RSA", new OAEPPadding(DigestAlg.SHA1, MGF.MGF1), 1, 2, 840, 113549, 1, 1, 7),
    /**
     * Same OID as RSA_OAEP_SHA1; fromAlgorithmIdentifier tells them apart by the digest in the
     * parameters.
     */
    RSA_OAEP_SHA256("RSA", new OAEPPadding(DigestAlg.SHA256, MGF.MGF1), 1, 2, 840, 113549, 1, 1, 7),
    /**
     * Its OID array is empty, so no identifier ever resolves to it.
     */
    AES128_CBC("AES", Padding.NONE),
    AES128_CBC_PKCS7("AES", Padding.PKCS7, 2, 16, 840, 1, 101, 3, 4, 1, 2),
    AES256_CBC_PKCS7("AES", Padding.PKCS7, 2, 16, 840, 1, 101, 3, 4, 1, 42),
    DES_EDE3_CBC_PKCS7("DESede", Padding.PKCS7, 1, 2, 840, 113549, 3, 7);

    private final String mCipherName;
    private final Padding mPadding;
    private final int[] mOID;

    CipherAlg(String aCipherName, Padding aPadding, int... aOID) {
        mCipherName = aCipherName;
        mPadding = aPadding;
        mOID = aOID;
    }

    /** The cipher's name, as GNU's CipherFactory and the JDK know it. */
    public String getCipherName() {
        return mCipherName;
    }

    public Padding getPadding() {
        return mPadding;
    }

    public boolean isAsymmetric() {
        // Only the RSA name counts as asymmetric; Crypto picks the asymmetric cipher classes by
        // this.
        return mCipherName.equals(AsymmetricAlg.RSA.getName());
    }

    /** The algorithm of the identifier with its parameters (the IV of CBC, the digest of OAEP). */
    public static Pair<CipherAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm)
            throws CryptoException {
        byte[] params = parameters(aAlgorithm);
        try {
            for (CipherAlg alg : values()) {
                if (!Arrays.equals(alg.mOID, aAlgorithm.getAlgorithm().value)) {
                    continue;
                }
                if (alg.mPadding instanceof OAEPPadding) {
                    // Absent or NULL parameters mean SHA-1, the OAEP default. A digest that
                    // neither constant names, say SHA-384, matches nothing and ends in
                    // ArgErrorException.
                    DigestAlg digest = params == null ? DigestAlg.SHA1
                            : DigestAlg.fromName(spec("OAEP", params, OAEPParameterSpec.class).getDigestAlgorithm());
                    if (((OAEPPadding) alg.mPadding).getDigestAlg() == digest) {
                        return new Pair<CipherAlg, AlgorithmParams>(alg, null);
                    }
                } else {
                    // RSA_PKCS1 and CBC without parameters get null params; otherwise the DER is
                    // read as the cipher's IV.
                    return new Pair<CipherAlg, AlgorithmParams>(alg, alg.isAsymmetric() || params == null ? null
                            : new ParamsWithIV(spec(alg.mCipherName, params, IvParameterSpec.class).getIV()));
                }
            }
        } catch (Exception e) {
            // Any decoding failure becomes a CryptoException with the JDK exception as its cause.
            throw new CryptoException("Bad parameters of " + aAlgorithm, e);
        }
        throw new ArgErrorException("Unknown cipher algorithm " + aAlgorithm);
    }

    private static <T extends AlgorithmParameterSpec> T spec(String aName, byte[] aParams, Class<T> aClass)
            throws Exception {
        // AlgorithmParameters.init(byte[]) decodes the DER form of the named algorithm's
        // parameters.
        AlgorithmParameters parameters = AlgorithmParameters.getInstance(aName);
        parameters.init(aParams);
        return parameters.getParameterSpec(aClass);
    }

    /** The DER of the identifier's parameters; null when absent or NULL. */
    static byte[] parameters(EAlgorithmIdentifier aAlgorithm) {
        Asn1OpenType params = aAlgorithm.getObject().parameters;
        // 5 is the DER tag of NULL, which stands where parameters are absent.
        return params == null || params.value == null || params.value[0] == 5 ? null : params.value;
    }
}
