/*
 * Decrypts one RSA ciphertext with a private key. process only collects bytes; doFinal turns the
 * whole buffer into an integer, applies the raw RSA private operation, and removes the OAEP or
 * PKCS#1 v1.5 encoding that the algorithm's padding selects. An init must run before doFinal,
 * which reads the key's modulus, and the byte-array init decodes PKCS#8 and then delegates to the
 * key init. The buffer is the only state carried between calls, and init, reset and each doFinal
 * empty it.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.rsa.EME_OAEP;
import gnu.crypto.sig.rsa.EME_PKCS1_V1_5;
import gnu.crypto.sig.rsa.RSA;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.OAEPPadding;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * RSA decryption (PKCS#1 v1.5 or OAEP-MGF1) with a private key in memory, the counterpart of
 * {@link GNUAsymmetricEncryptor}.
 */
public class GNUAsymmetricDecryptor extends Cipher {

    private final CipherAlg mCipherAlg;
    /**
     * Collects every chunk given to process and doFinal, because RSA works on the whole ciphertext
     * at once.
     */
    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
    private RSAPrivateKey mPrivateKey;

    public GNUAsymmetricDecryptor(CipherAlg aCipherAlg) throws CryptoException {
        if (!aCipherAlg.isAsymmetric()) {
            throw new ArgErrorException("Not an RSA algorithm: " + aCipherAlg);
        }
        mCipherAlg = aCipherAlg;
    }

    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        if (!(aKey instanceof RSAPrivateKey)) {
            throw new ArgErrorException("An RSA private key is needed");
        }
        mPrivateKey = (RSAPrivateKey) aKey;
        // A new key drops any bytes buffered under the previous one.
        mBuffer.reset();
    }

    /** Takes a PKCS#8 encoded private key. */
    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        try {
            init(java.security.KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(aKey)), aParams);
        } catch (java.security.GeneralSecurityException e) {
            throw new CryptoException("Can't decode the private key", e);
        }
    }

    @Override
    public void reset() {
        mBuffer.reset();
    }

    @Override
    public byte[] process(byte[] aData) {
        mBuffer.write(aData, 0, aData.length);
        return new byte[0];
    }

    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException {
        process(aData);
        // Signum 1 reads the bytes as unsigned, so a ciphertext whose first byte is 0x80 or above
        // stays positive.
        BigInteger c = new BigInteger(1, mBuffer.toByteArray());
        mBuffer.reset();
        // The modulus length rounded up to whole bytes: 2048 bits gives (2048+7)/8 = 256, and 2047
        // bits also gives 256. I2OSP left-pads the decrypted integer to this length, the same
        // length the decoders below are made with.
        int k = (mPrivateKey.getModulus().bitLength() + 7) / 8;
        try {
            byte[] em = RSA.I2OSP(RSA.decrypt(mPrivateKey, c), k);
            // OAEP's digest comes from the padding object; any other padding falls through to
            // PKCS#1 v1.5.
            if (mCipherAlg.getPadding() instanceof OAEPPadding) {
                String digest = GNUAlgNames.toGNUDigest(((OAEPPadding) mCipherAlg.getPadding()).getDigestAlg());
                return EME_OAEP.getInstance(digest, k).decode(em);
            }
            return EME_PKCS1_V1_5.getInstance(k).decode(em);
        } catch (RuntimeException e) {
            throw new CryptoException("RSA decryption failed", e);
        }
    }

    @Override
    public int getBlockSize() {
        return 0;
    }

    @Override
    public boolean isEncryptor() {
        return false;
    }

    @Override
    public CipherAlg getCipherAlgorithm() {
        return mCipherAlg;
    }
}
