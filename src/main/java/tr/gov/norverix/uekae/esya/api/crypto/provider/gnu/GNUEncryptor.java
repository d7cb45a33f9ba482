/*
 * Encrypts, or decrypts when the flag is false as in the decrypting subclass, with a GNU Crypto
 * block cipher in CBC mode. PKCS#7 padding is added and removed only when the algorithm's padding
 * is PKCS7. init makes the cipher from the algorithm's name and keys the mode with the key bytes,
 * the IV and the direction. It keeps the key and params so reset can rebuild the same state.
 * process needs whole blocks and carries the CBC chain across calls, doFinal pads or unpads the
 * last part, and init must precede every other call because the mode is made there.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.Registry;
import gnu.crypto.cipher.CipherFactory;
import gnu.crypto.cipher.IBlockCipher;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;

import java.security.Key;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/**
 * Block cipher encryption in CBC mode on GNU Crypto's ciphers, modes and paddings. The key size
 * comes from the key; without {@link ParamsWithIV} the IV is all zeros.
 */
public class GNUEncryptor extends Cipher {

    private final CipherAlg mCipherAlg;
    private final boolean mEncrypt;
    private IMode mMode;
    private IPad mPad;
    private byte[] mKey;
    private AlgorithmParams mParams;

    public GNUEncryptor(CipherAlg aCipherAlg) throws CryptoException {
        this(aCipherAlg, true);
    }

    GNUEncryptor(CipherAlg aCipherAlg, boolean aEncrypt) throws CryptoException {
        if (aCipherAlg.isAsymmetric()) {
            throw new ArgErrorException("Not a block cipher: " + aCipherAlg);
        }
        mCipherAlg = aCipherAlg;
        mEncrypt = aEncrypt;
    }

    /** Takes the bytes of a secret or password-based key. */
    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException {
        init(aKey.getEncoded(), aParams);
    }

    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException {
        mKey = aKey;
        mParams = aParams;
        IBlockCipher cipher = CipherFactory.getInstance(mCipherAlg.getCipherName());
        int blockSize = cipher.defaultBlockSize();
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(IMode.KEY_MATERIAL, aKey);
        // An IV of the wrong length fails the mode's init below and is reported as
        // ArgErrorException.
        attributes.put(IMode.IV, aParams instanceof ParamsWithIV ? ((ParamsWithIV) aParams).getIV() : new byte[blockSize]);
        attributes.put(IMode.STATE, mEncrypt ? IMode.ENCRYPTION : IMode.DECRYPTION);
        try {
            mMode = ModeFactory.getInstance(Registry.CBC_MODE, cipher, blockSize);
            mMode.init(attributes);
        } catch (Exception e) {
            throw new ArgErrorException("Bad key or IV for " + mCipherAlg + ": " + e);
        }
        mPad = mCipherAlg.getPadding() == Padding.PKCS7 ? PadFactory.getInstance(Registry.PKCS7_PAD) : null;
        if (mPad != null) {
            mPad.init(blockSize);
        }
    }

    @Override
    public void reset() throws CryptoException {
        // Rebuilding from the kept key and params restarts the CBC chain at the first IV, dropping
        // the chaining value left by earlier blocks.
        init(mKey, mParams);
    }

    /** Encrypts or decrypts whole blocks. */
    @Override
    public byte[] process(byte[] aData) throws CryptoException {
        int blockSize = mMode.currentBlockSize();
        // With 16-byte blocks, 32 bytes pass and go through update at offsets 0 and 16, while 20
        // bytes are rejected.
        if (aData.length % blockSize != 0) {
            throw new ArgErrorException("Data is not a whole number of blocks");
        }
        byte[] out = new byte[aData.length];
        for (int i = 0; i < aData.length; i += blockSize) {
            mMode.update(aData, i, out, i);
        }
        return out;
    }

    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException {
        if (mPad == null) {
            return process(aData);
        }
        if (mEncrypt) {
            // PKCS#7 always adds padding: 20 bytes with 16-byte blocks get 12 pad bytes (32 in
            // total), and exactly 16 bytes get a whole extra block of 16.
            byte[] pad = mPad.pad(aData, 0, aData.length);
            byte[] padded = Arrays.copyOf(aData, aData.length + pad.length);
            System.arraycopy(pad, 0, padded, aData.length, pad.length);
            return process(padded);
        }
        byte[] out = process(aData);
        try {
            // unpad gives the number of pad bytes at the end, and these are cut off; a malformed
            // padding makes it throw.
            return Arrays.copyOf(out, out.length - mPad.unpad(out, 0, out.length));
        } catch (Exception e) {
            throw new CryptoException("Bad padding", e);
        }
    }

    @Override
    public int getBlockSize() {
        return mMode.currentBlockSize();
    }

    @Override
    public boolean isEncryptor() {
        return mEncrypt;
    }

    @Override
    public CipherAlg getCipherAlgorithm() {
        return mCipherAlg;
    }
}
