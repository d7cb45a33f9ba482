package gnu.crypto.sig.rsa;

import gnu.crypto.Registry;

import java.security.interfaces.RSAKey;

/**
 * An adapter class to encode RSA encryption messages using PKCS#1 v1.5 padding
 * for type 2 keys, or using the EME-OAEP standard, through static calls to
 * {@link EME_PKCS1_V1_5} or {@link EME_OAEP}.
 */
public class EME_Encoding
    implements Registry
{
    private static final String[] padNames = new String[] {
        unmask(""),        // 0
        unmask(""),        // 1
    }; // padNames

    /** Reverses the XOR masking applied to the stored padding names. */
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 98; break;
                case 1: mask = 78; break;
                case 2: mask = 56; break;
                case 3: mask = 21; break;
                default: mask = 31; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Encode a message using the PKCS#1 v1.5 padding for type 2 keys, or the
     * EME-OAEP standard.
     *
     * @param pad the name the padding algorithm to use.
     * @param blockLength the public/private key block length in bytes.
     * @param M the message to encode.
     * @return a byte array containing the encoded padded data, or
     *      <code>null</code> if <code>pad</code> is <code>null</code> or
     *      names no known padding scheme.
     */
    public static byte[] encode(String pad, int blockLength, byte[] M)
        throws IllegalArgumentException
    {
        byte[] result = null;
        if (pad == null) return null;
        pad = pad.trim();
        if (pad.equalsIgnoreCase(padNames[1])) {
            EME_PKCS1_V1_5 padding = EME_PKCS1_V1_5.getInstance(blockLength);
            result = padding.encode(M);
        } else if (pad.equalsIgnoreCase(padNames[0])) {
            EME_OAEP padding = EME_OAEP.getInstance(blockLength);
            result = padding.encode(M);
        }
        return result;
    }

    /**
    * Decode the encoded message using the PKCS#1 v1.5 padding for type 2 keys,
    * or the EME-OAEP standard. This method swallows invalid padding errors.
    *
    * @param EM an octet string to decode.
    * @param key the RSA key to use for the decoding.
    * @return a byte array containing the decoded and unpadded data, or
    *      <code>null</code> if the input is invalid for the specified key.
    */
    public static byte[] decode(byte[] EM, RSAKey key) {
        int blockLength = (key.getModulus().bitLength() + 7) / 8;
        return decode(EM, blockLength);
    }

    /**
     * Decode the encoded message for the given block length in bytes, trying
     * PKCS#1 v1.5 first and falling back to EME-OAEP.
     *
     * @param EM an octet string to decode.
     * @param k the block length in bytes.
     * @return the decoded data, or <code>null</code> if the input is invalid.
     */
    public static byte[] decode(byte[] EM, int k) {
        byte[] result = null;
        if (EM[0] == (byte)0x00 && EM[1] == (byte)0x02) {
            EME_PKCS1_V1_5 padding = EME_PKCS1_V1_5.getInstance(k);
            // swallow invalid padding errors
            try {
                result = padding.decode(EM);
            } catch (IllegalArgumentException iae) {
                result = null;
            }
        }
        if (result == null && EM[0] == (byte)0x00) {
            EME_OAEP padding = EME_OAEP.getInstance(k);
            // swallow invalid padding errors
            try {
                result = padding.decode(EM);
            } catch (IllegalArgumentException iae) {
                result = null;
            }
        }
        return result;
    }
}
