/*
 * Encrypts with an RSA public key through GNU Crypto padding schemes, collecting plaintext across
 * calls and producing ciphertext only at the end. The constructor accepts PKCS#1 v1.5 padding or
 * OAEP with MGF1. init must then supply the key, either as a key object or as encoded bytes
 * decoded by GNUKeyFactory. process only appends to a shared byte buffer; doFinal adds the last
 * piece, pads the whole message, applies the raw RSA operation and returns a block as long as the
 * modulus.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.rsa.EME_OAEP;
import gnu.crypto.sig.rsa.EME_PKCS1_V1_5;
import gnu.crypto.sig.rsa.RSA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MGF;
import tr.gov.norverix.uekae.esya.api.crypto.alg.OAEPPadding;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUAsymmetricEncryptor extends Cipher
{
    private CipherAlg cipherAlg;
    private ByteArrayOutputStream buffer;
    private RSAPublicKey publicKey;
    private AlgorithmParams params;
    /**
     * Four error texts filled by the static block: slot 0 for an unsupported mask generation
     * function, 1 for an unsupported padding, 2 for a key that is not public, and 3 for a failed
     * encryption.
     */
    private static final String[] MESSAGES;

    // Decodes the message strings used by this class.
    static {
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass turns the current encoded string into one entry. The value of next records
        // which slot is being finished, and the switch sets up the following one, so the slots
        // fill in the order 0, 1, 2, 3 and the loop ends after slot 3.
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int len = length;
            char[] work = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] array = work;
                    int at = pos;
                    while (true) {
                        char ch = array[at];
                        int key;
                        // Each character is XORed with a key picked by its position modulo 5, so
                        // the five keys repeat every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 86;
                                break;
                            case 2:
                                key = 53;
                                break;
                            case 3:
                                key = 33;
                                break;
                            default:
                                key = 47;
                                break;
                        }
                        array[at] = (char) (ch ^ key);
                        pos++;
                        if ((len = len) != 0) {
                            break;
                        }
                        array = work;
                        at = len;
                    }
                    state = 1;
                    continue;
                }
                // Once every character has been processed, the result is interned and stored in
                // the slot chosen by the switch.
                if ((len = len) <= pos) {
                    String value = new String(work).intern();
                    int at = len;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            break decode;
                        default:
                            target[index] = value;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        MESSAGES = strings;
    }

    /**
     * Only the padding is checked here. An unsupported padding, or OAEP with another mask
     * generation function, throws before the buffer is created.
     */
    public GNUAsymmetricEncryptor(CipherAlg aCipherAlg) throws CryptoException
    {
        cipherAlg = aCipherAlg;

        Padding padding = cipherAlg.getPadding();

        // PKCS#1 v1.5 needs no further parameters, so it is accepted as is.
        if (padding == Padding.PKCS1) {

        }
        else if (padding instanceof OAEPPadding) {
            MGF mgf = ((OAEPPadding)padding).getMaskGenerationFunction();

            if (mgf != MGF.MGF1) {
                throw new ArgErrorException(MESSAGES[0] + mgf);
            }
        }
        else {
            throw new ArgErrorException(MESSAGES[1] + padding);

        }

        buffer = new ByteArrayOutputStream();
    }

    @Override
    public void init(Key aKey, AlgorithmParams aParams) throws CryptoException
    {
        if (!(aKey instanceof PublicKey)) {
            throw new ArgErrorException(MESSAGES[2]);
        }

        publicKey = (RSAPublicKey)aKey;
    }

    @Override
    public void init(byte[] aKey, AlgorithmParams aParams) throws CryptoException
    {
        // The encoded bytes are decoded as an RSA public key, which then goes through the same
        // check as a key object.
        init(new GNUKeyFactory().decodePublicKey(AsymmetricAlg.RSA, aKey), aParams);
    }

    @Override
    public void reset() throws CryptoException
    {
        // A fresh buffer drops any data passed to process since the last doFinal, and then the
        // stored key is applied again.
        buffer = new ByteArrayOutputStream();
        init(publicKey, params);
    }

    @Override
    public byte[] process(byte[] aData) throws CryptoException
    {
        try {
            // Data is only collected here; encryption waits for doFinal.
            buffer.write(aData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] doFinal(byte[] aData) throws CryptoException
    {
        try {
            buffer.write(aData);
            // The whole message, including every earlier process call, is encrypted as a single
            // RSA block. If it is too long for the modulus, the padding step fails and the error
            // is wrapped below.
            byte[] data = buffer.toByteArray();
            buffer.reset();

            // overwrite the buffered plaintext before the buffer takes the next message
            byte[] line = new byte[data.length];
            // reset keeps the internal array and only sets the count to zero. Writing a block of
            // 0xCC of the same length therefore lands on the bytes that held the plaintext, and
            // the second reset empties the buffer again.
            Arrays.fill(line, (byte)0xCC);
            buffer.write(line);
            buffer.reset();

            Padding padding = cipherAlg.getPadding();

            if (padding == Padding.PKCS1) {

                EME_PKCS1_V1_5 eme = EME_PKCS1_V1_5.getInstance(publicKey);
                byte[] encryptStream = eme.encode(data);
                BigInteger input = new BigInteger(encryptStream);

                BigInteger cipherText = RSA.encrypt(publicKey, input);
                // I2OSP left-pads to the modulus length in bytes. A 2048-bit modulus gives (2048 +
                // 7) / 8 = 256 bytes, and a 2047-bit one also gives 256, so the output length
                // stays fixed even when the numeric value is small.
                byte[] cipherStream = RSA.I2OSP(cipherText, (publicKey.getModulus().bitLength() + 7) / 8);
                return cipherStream;
            }
            else if (padding instanceof OAEPPadding) {

                // OAEP is built for the same k, so its encoded block matches the modulus length.
                // The digest comes from the padding and is mapped to its GNU name.
                int k = (publicKey.getModulus().bitLength() + 7) / 8;
                EME_OAEP oaepInstance = EME_OAEP.getInstance(
                        GNUAlgNames.toGNUDigest(((OAEPPadding)padding).getDigestAlg()), k);

                byte[] encryptStream = oaepInstance.encode(data);

                BigInteger input = new BigInteger(encryptStream);
                BigInteger cipherText = RSA.encrypt(publicKey, input);
                byte[] cipherStream = RSA.I2OSP(cipherText, k);
                return cipherStream;
            }

            // Reached only for a padding other than the two above, and the constructor rejects
            // those.
            return new byte[0];

        } catch (Exception e) {
            // Any failure in buffering, padding or the RSA step is reported with the same message,
            // and the cause is kept.
            throw new CryptoException(MESSAGES[3], e);
        }
    }

    @Override
    public int getBlockSize()
    {
        // Returns zero because input is not split into blocks; it is held in the buffer until
        // doFinal.
        return 0;
    }

    @Override
    public boolean isEncryptor()
    {
        return true;
    }

    @Override
    public CipherAlg getCipherAlgorithm()
    {
        return cipherAlg;
    }
}
