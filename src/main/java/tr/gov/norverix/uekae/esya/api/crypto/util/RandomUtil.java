/*
 * Fills arrays of the asked length from one SecureRandom shared by all calls; a length of 0
 * returns an empty array.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.SecureRandom;

/**
 * Random bytes.
 */
public class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generateRandom(int aLength) {
        byte[] bytes = new byte[aLength];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
