package tr.gov.norverix.uekae.esya.api.crypto;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Feeds a {@link Cipher} data of any length: whole blocks as they come, keeping at least one byte
 * back for doFinal (where the padding is added or removed).
 */
public class BufferedCipher {

    private final Cipher mCipher;
    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

    public BufferedCipher(Cipher aCipher) {
        mCipher = aCipher;
    }

    /** Initialises with the key bytes (secret key, or the encoded public key). */
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        // Drops bytes left from an earlier run, so they don't join the new one.
        mBuffer.reset();
        mCipher.init(aKey, aParams);
    }

    /** Initialises with a secret, password-based, public or private key. */
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        mBuffer.reset();
        mCipher.init(aKey, aParams);
    }

    /** Returns the output of the whole blocks that the data completes; maybe empty. */
    public byte[] process(byte[] aData, int aOffset, int aLength) throws CryptoException {
        mBuffer.write(aData, aOffset, aLength);
        int blockSize = mCipher.getBlockSize();
        int size = mBuffer.size();
        // Holds back 1 to blockSize bytes. With block size 16: 17 bytes release 16, 32 release 16,
        // 16 release none. An empty buffer gives (-1)/16 = 0. Block size 0 buffers everything for
        // doFinal.
        int ready = blockSize == 0 ? 0 : (size - 1) / blockSize * blockSize;
        if (ready <= 0) {
            return new byte[0];
        }
        // The tail after ready becomes the new buffer for the next call or doFinal.
        byte[] all = mBuffer.toByteArray();
        mBuffer.reset();
        mBuffer.write(all, ready, size - ready);
        return mCipher.process(Arrays.copyOf(all, ready));
    }

    /** Returns the output of the rest of the data; aData may be null. */
    public byte[] doFinal(byte[] aData) throws CryptoException {
        if (aData != null) {
            mBuffer.write(aData, 0, aData.length);
        }
        byte[] rest = mBuffer.toByteArray();
        // Emptied before the cipher runs, so the next process starts empty even if doFinal throws.
        mBuffer.reset();
        return mCipher.doFinal(rest);
    }
}
