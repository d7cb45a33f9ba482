/*
 * Turns encoded or spec-described public keys into JDK PublicKey objects and measures their size.
 * decodePublicKey picks the algorithm from the key's OID and hands the DER SubjectPublicKeyInfo to
 * GNUKeyFactory. The certificate form of getKeyLength decodes its key that way before measuring
 * it.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUKeyFactory;

/**
 * Public keys: decoding and sizes.
 */
public class KeyUtil {

    public static PublicKey decodePublicKey(ESubjectPublicKeyInfo aInfo) throws CryptoException {
        // An OID with no AsymmetricAlg gives null, which is caught below rather than passed to the
        // key factory.
        AsymmetricAlg alg = AsymmetricAlg.fromKeyOID(aInfo.getObject().algorithm.algorithm.value);
        if (alg == null) {
            throw new ArgErrorException("Unknown public key algorithm " + aInfo.getObject().algorithm.algorithm);
        }
        return new GNUKeyFactory().decodePublicKey(alg, aInfo.getEncoded());
    }

    /** The public key made from an RSA or EC key spec. */
    public static PublicKey generatePublicKey(KeySpec aKeySpec) throws CryptoException {
        // Any spec other than ECPublicKeySpec goes to the RSA factory, which rejects a non-RSA
        // spec with an exception reported as CryptoException.
        AsymmetricAlg alg = aKeySpec instanceof ECPublicKeySpec ? AsymmetricAlg.ECDSA : AsymmetricAlg.RSA;
        try {
            return java.security.KeyFactory.getInstance(alg.getKeyAlgorithm()).generatePublic(aKeySpec);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Can't make the public key", e);
        }
    }

    /** The bits of the modulus (RSA) or of the field (EC). */
    public static int getKeyLength(PublicKey aKey) throws CryptoException {
        if (aKey instanceof RSAKey) {
            // A 2048-bit modulus gives 2048, and an EC key on a 256-bit prime field such as P-256
            // gives 256.
            return ((RSAKey) aKey).getModulus().bitLength();
        }
        if (aKey instanceof ECKey) {
            return ((ECKey) aKey).getParams().getCurve().getField().getFieldSize();
        }
        throw new ArgErrorException("Not an RSA or EC key: " + aKey.getAlgorithm());
    }

    public static int getKeyLength(ECertificate aCertificate) throws CryptoException {
        return getKeyLength(decodePublicKey(aCertificate.getSubjectPublicKeyInfo()));
    }
}
