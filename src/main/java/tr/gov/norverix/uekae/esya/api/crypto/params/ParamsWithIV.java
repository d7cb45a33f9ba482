package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * The initialisation vector of a block cipher mode such as CBC.
 */
public class ParamsWithIV implements AlgorithmParams {

    private final byte[] mIV;

    public ParamsWithIV(byte[] aIV) {
        // Copied in and out, so later changes to either array leave the IV unchanged.
        mIV = aIV.clone();
    }

    public byte[] getIV() {
        return mIV.clone();
    }
}
