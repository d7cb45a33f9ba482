package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Password-based encryption: a key derived from a password (PBKDF2) used with a cipher algorithm.
 */
public class PBEAlg {

    private final CipherAlg mCipherAlg;

    /**
     * The cipher that encrypts under the password-derived key.
     */
    public PBEAlg(CipherAlg aCipherAlg) {
        mCipherAlg = aCipherAlg;
    }

    public CipherAlg getCipherAlg() {
        return mCipherAlg;
    }
}
