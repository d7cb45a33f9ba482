/*
 * Hands out GNU-provider ciphers wrapped in a BufferedCipher, a key wrapper built on such an
 * encryptor, and a key factory. The asymmetric or symmetric implementation is chosen from the
 * cipher algorithm. Each call builds new objects, so nothing is shared between callers.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUAsymmetricDecryptor;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUAsymmetricEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUDecryptor;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUKeyFactory;

/**
 * Gives the ciphers, wrappers and key factory of the GNU provider.
 */
public class Crypto {

    public static BufferedCipher getEncryptor(CipherAlg aCipherAlg) throws CryptoException {
        // Algorithms whose cipher name is RSA get the asymmetric encryptor; AES and DESede get the
        // block encryptor.
        return new BufferedCipher(aCipherAlg.isAsymmetric()
                ? new GNUAsymmetricEncryptor(aCipherAlg) : new GNUEncryptor(aCipherAlg));
    }

    public static BufferedCipher getDecryptor(CipherAlg aCipherAlg) throws CryptoException {
        return new BufferedCipher(aCipherAlg.isAsymmetric()
                ? new GNUAsymmetricDecryptor(aCipherAlg) : new GNUDecryptor(aCipherAlg));
    }

    /** A wrapper that encrypts the encoded key with the wrap algorithm's cipher. */
    public static Wrapper getWrapper(WrapAlg aWrapAlg) throws CryptoException {
        // The wrapper keeps this single encryptor, so init must run before wrap, and wrap can't
        // run at the same time from two threads.
        final BufferedCipher cipher = getEncryptor(aWrapAlg.getCipherAlg());
        return new Wrapper() {
            @Override
            public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
                cipher.init(aKey, aParams);
            }

            @Override
            public byte[] wrap(Key aKey) throws CryptoException {
                // The whole encoded key goes through doFinal in one call into a buffer that init
                // and every doFinal leave empty, so each wrap stands alone.
                return cipher.doFinal(aKey.getEncoded());
            }
        };
    }

    public static KeyFactory getKeyFactory() {
        return new GNUKeyFactory();
    }
}
