package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

import tr.gov.norverix.uekae.esya.api.crypto.KeyFactory;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;

/**
 * Decodes public keys and derives password-based keys, with the JDK's key factories.
 */
public class GNUKeyFactory implements KeyFactory {

    /** Decodes a public key encoded as an X.509 SubjectPublicKeyInfo. */
    public PublicKey decodePublicKey(AsymmetricAlg aAlg, byte[] aEncoded) throws CryptoException {
        try {
            // Takes the X.509 SubjectPublicKeyInfo DER. The JDK KeyFactory is chosen by the
            // algorithm's key algorithm name.
            return java.security.KeyFactory.getInstance(aAlg.getKeyAlgorithm()).generatePublic(new X509EncodedKeySpec(aEncoded));
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Can't decode the " + aAlg.getName() + " public key", e);
        }
    }

    /** PBKDF2 with HMAC-SHA1, the PRF that PKCS#5 takes by default. */
    @Override
    public SecretKey generateSecretKey(PBEKeySpec aKeySpec) throws CryptoException {
        try {
            // Salt, iteration count and key length come from the spec. A JDK without this factory
            // gives CryptoException.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(aKeySpec);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Can't derive the key from the password", e);
        }
    }
}
