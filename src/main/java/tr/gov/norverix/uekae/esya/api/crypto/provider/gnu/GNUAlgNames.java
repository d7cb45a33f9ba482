package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.Registry;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * GNU Crypto's names of the API's algorithms.
 */
public class GNUAlgNames {

    /** The HashFactory name of the digest. */
    public static String toGNUDigest(DigestAlg aDigestAlg) {
        // Returns GNU Registry names, where SHA1 is GNU's SHA-160. Every DigestAlg other than the
        // three named maps to SHA-512.
        switch (aDigestAlg) {
            case SHA1:
                return Registry.SHA160_HASH;
            case SHA256:
                return Registry.SHA256_HASH;
            case SHA384:
                return Registry.SHA384_HASH;
            default:
                return Registry.SHA512_HASH;
        }
    }
}
