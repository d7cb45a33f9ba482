/*
 * Checks that ECUtil ties the ECDSA digest to the size of a certificate's EC key. The helper
 * builds certificates around fresh keys on named curves. One case is P-256 with SHA-256, the other
 * P-521 with SHA-512. The test asks ECUtil for its suggested algorithm, and checks that a matching
 * digest passes while both a longer and a shorter one are rejected. It then feeds an RSA
 * certificate and expects both ECUtil methods to throw.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECUtil;

/** The ECDSA digest follows the size of the certificate's EC key. */
class ECUtilTest {

    /**
     * Makes a new key pair on the named curve for each call, so no two certificates share a key.
     * The curve alone decides the key size that ECUtil later reads back out of the certificate.
     */
    static ECertificate ecCertificate(String aCurve, String aSignatureAlg) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec(aCurve));
        KeyPair keys = generator.generateKeyPair();
        return RSAEncryptionTest.certificate(keys, aSignatureAlg, null);
    }

    @Test
    void picksAndChecksTheDigestByKeySize() throws Exception {
        ECertificate p256 = ecCertificate("secp256r1", "SHA256withECDSA");
        ECertificate p521 = ecCertificate("secp521r1", "SHA512withECDSA");
        assertEquals(SignatureAlg.ECDSA_SHA256, ECUtil.getConvenientECSignatureAlgForECCertificate(p256));
        assertEquals(SignatureAlg.ECDSA_SHA512, ECUtil.getConvenientECSignatureAlgForECCertificate(p521));
        ECUtil.checkDigestAlgForECCAlgorithm(p256, SignatureAlg.ECDSA_SHA256);
        // A non-ECDSA algorithm on an EC certificate passes the check without an exception.
        ECUtil.checkDigestAlgForECCAlgorithm(p256, SignatureAlg.RSA_SHA1);
        // A 384-bit digest on a 256-bit key is rejected, and so is the reverse case on the next
        // line. The digest must match the key size, not merely be long enough.
        assertThrows(ESYAException.class, () -> ECUtil.checkDigestAlgForECCAlgorithm(p256, SignatureAlg.ECDSA_SHA384));
        assertThrows(ESYAException.class, () -> ECUtil.checkDigestAlgForECCAlgorithm(p521, SignatureAlg.ECDSA_SHA256));

        // An RSA certificate gives ECUtil no curve to size a digest from, so both methods are
        // expected to throw ESYAException.
        ECertificate rsa = RSAEncryptionTest.certificate(RSAEncryptionTest.KEYS, "SHA256withRSA", null);
        assertThrows(ESYAException.class, () -> ECUtil.getConvenientECSignatureAlgForECCertificate(rsa));
        assertThrows(ESYAException.class, () -> ECUtil.checkDigestAlgForECCAlgorithm(rsa, SignatureAlg.ECDSA_SHA256));
    }
}
