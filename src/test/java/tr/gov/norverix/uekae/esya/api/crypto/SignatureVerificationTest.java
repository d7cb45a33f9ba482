/*
 * Makes signatures over one fixed message with the JDK's Signature and verifies them through
 * SignUtil.verify and GNUVerifier. Each check needs the untouched data and signature to verify,
 * while a one-bit change in either must fail. The cases are RSA PKCS#1 with SHA-256, ECDSA on
 * P-384 signed with a key rebuilt as a gnu ECDSAPrivateKey, and RSA-PSS. For RSA-PSS the
 * parameters are read back from an encoded AlgorithmIdentifier, and GNUVerifier.reset is shown to
 * drop data fed before it.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gnu.crypto.key.ecdsa.ECDSAPrivateKey;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUVerifier;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;

/** Signatures made by the JDK, verified through GNUVerifier and SignUtil. */
class SignatureVerificationTest {

    /**
     * Shared by every signature here. assertVerifiesOnlyTheSigned flips byte 3, so the message
     * must be at least 4 bytes long; it is 17 in UTF-8.
     */
    static final byte[] DATA = "imzalanacak belge".getBytes(UTF_8);

    /**
     * The PSS parameters must be set before initSign because the JDK's RSASSA-PSS signer has no
     * defaults. A null spec skips the call for the PKCS#1 and ECDSA algorithms.
     */
    static byte[] sign(String aAlgorithm, PSSParameterSpec aSpec, PrivateKey aKey) throws Exception {
        Signature signer = Signature.getInstance(aAlgorithm);
        if (aSpec != null) {
            signer.setParameter(aSpec);
        }
        signer.initSign(aKey);
        signer.update(DATA);
        return signer.sign();
    }

    static void assertVerifiesOnlyTheSigned(SignatureAlg aAlg, AlgorithmParams aParams, byte[] aSignature, KeyPair aKeys)
            throws Exception {
        assertTrue(SignUtil.verify(aAlg, aParams, DATA, aSignature, aKeys.getPublic()));
        // Works on a copy, because DATA is static and shared by the other cases.
        byte[] changed = DATA.clone();
        changed[3] ^= 1;
        assertFalse(SignUtil.verify(aAlg, aParams, changed, aSignature, aKeys.getPublic()));
        byte[] forged = aSignature.clone();
        // Flips one bit of the middle byte; a 256-byte signature, for example, has byte 128
        // changed.
        forged[forged.length / 2] ^= 1;
        assertFalse(SignUtil.verify(aAlg, aParams, DATA, forged, aKeys.getPublic()));
    }

    @Test
    void verifiesRsaPkcs1AndEcdsa() throws Exception {
        KeyPair rsa = RSAEncryptionTest.KEYS;
        // the name CryptoChecker joins from the asymmetric and digest names (its separator is a hidden string)
        SignatureAlg alg = SignatureAlg.fromName(SignatureAlg.RSA_NONE.getAsymmetricAlg().getName() + "" + DigestAlg.SHA256.getName());
        // The joined name has to resolve to the same enum constant that is used directly
        // elsewhere.
        assertEquals(SignatureAlg.RSA_SHA256, alg);
        assertVerifiesOnlyTheSigned(alg, null, sign("SHA256withRSA", null, rsa.getPrivate()), rsa);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp384r1"));
        KeyPair ec = generator.generateKeyPair();
        ECPrivateKey jdkKey = (ECPrivateKey) ec.getPrivate();
        // Signs with the curve parameters and secret scalar S of the JDK key, recast as a gnu
        // ECDSAPrivateKey. Verification then uses the JDK public key of the same pair, so the
        // conversion must keep the curve and scalar intact.
        PrivateKey key = new ECDSAPrivateKey(ECDomainParameter.getInstance(jdkKey.getParams()), jdkKey.getS());
        assertVerifiesOnlyTheSigned(SignatureAlg.ECDSA_SHA384, null, sign("SHA384withECDSA", null, key), ec);
    }

    @Test
    void verifiesRsaPssWithTheParametersOfItsAlgorithmIdentifierAlsoAfterReset() throws Exception {
        KeyPair rsa = RSAEncryptionTest.KEYS;
        // SHA-256 for both the message digest and MGF1, a 32-byte salt and trailer field 1. The
        // verifier only learns these through the encoded parameters below.
        PSSParameterSpec spec = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);
        byte[] signature = sign("RSASSA-PSS", spec, rsa.getPrivate());
        Signature jdk = Signature.getInstance("RSASSA-PSS");
        jdk.setParameter(spec);
        // Wraps the JDK's DER encoding of the PSS parameters under the RSASSA-PSS object
        // identifier. fromAlgorithmIdentifier must return RSA_PSS together with AlgorithmParams
        // that carry those settings.
        Pair<SignatureAlg, AlgorithmParams> alg = SignatureAlg.fromAlgorithmIdentifier(RSAEncryptionTest.identifier(
                new int[] {1, 2, 840, 113549, 1, 1, 10}, jdk.getParameters().getEncoded()));
        assertEquals(SignatureAlg.RSA_PSS, alg.first());
        assertVerifiesOnlyTheSigned(SignatureAlg.RSA_PSS, alg.second(), signature, rsa);

        GNUVerifier verifier = new GNUVerifier(SignatureAlg.RSA_PSS);
        verifier.init(rsa.getPublic(), alg.second());
        // These first 5 bytes must be discarded by reset. Otherwise the verifier would hash 22
        // bytes instead of 17, and the JDK signature would not match.
        verifier.update(DATA, 0, 5);
        verifier.reset();
        verifier.update(DATA);
        assertTrue(verifier.verifySignature(signature));
    }
}
