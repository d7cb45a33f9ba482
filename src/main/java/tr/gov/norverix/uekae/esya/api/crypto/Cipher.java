package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * An encryptor or decryptor of one algorithm. {@link BufferedCipher} feeds it: whole blocks to
 * {@link #process(byte[])}, the rest to {@link #doFinal(byte[])}.
 */
public abstract class Cipher {

    public abstract void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException;

    public abstract void reset() throws CryptoException;

    /**
     * BufferedCipher only gives it whole multiples of the block size, never the last byte.
     */
    public abstract byte[] process(byte[] aData) throws CryptoException;

    /**
     * Gets everything process did not take, where the padding is added or checked.
     */
    public abstract byte[] doFinal(byte[] aData) throws CryptoException;

    /** The block size in bytes; 0 when the whole input goes to doFinal. */
    public abstract int getBlockSize();

    public abstract boolean isEncryptor();

    public abstract CipherAlg getCipherAlgorithm();
}
