/*
 * Hashes a byte array in one call, looking up a fresh JDK MessageDigest by the algorithm's name
 * each time, so no digest state is shared between calls.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Digests.
 */
public class DigestUtil {

    public static byte[] digest(DigestAlg aDigestAlg, byte[] aData) throws CryptoException {
        // Checked first, since the name is read from it.
        if (aDigestAlg == null) {
            throw new ArgErrorException("No digest algorithm");
        }
        try {
            return MessageDigest.getInstance(aDigestAlg.getName()).digest(aData);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Unsupported digest algorithm " + aDigestAlg.getName(), e);
        }
    }
}
