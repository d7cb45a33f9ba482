package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * RSAES-OAEP padding: one digest for the label hash and for the mask generation function.
 */
public class OAEPPadding extends Padding {

    private final DigestAlg mDigestAlg;
    private final MGF mMGF;

    public OAEPPadding(DigestAlg aDigestAlg, MGF aMGF) {
        // The name reads like "OAEP-SHA256-MGF1"; CipherAlg tells paddings apart by digest, not by
        // object.
        super("OAEP-" + aDigestAlg.getName() + "-" + aMGF);
        mDigestAlg = aDigestAlg;
        mMGF = aMGF;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public MGF getMaskGenerationFunction() {
        return mMGF;
    }
}
