package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key wrapping: a secret key encrypted with a cipher algorithm (key transport).
 */
public class WrapAlg {

    private final CipherAlg mCipherAlg;

    /**
     * The cipher that encrypts the encoded secret key.
     */
    public WrapAlg(CipherAlg aCipherAlg) {
        mCipherAlg = aCipherAlg;
    }

    public CipherAlg getCipherAlg() {
        return mCipherAlg;
    }
}
