package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

/**
 * A CRL kept in the store.
 */
public class DepoSIL {

    private final byte[] mValue;

    /**
     * Stores the bytes exactly as given; no decoding happens here.
     */
    public DepoSIL(byte[] aValue) {
        mValue = aValue;
    }

    /** The DER CRL. */
    public byte[] getValue() {
        return mValue;
    }
}
