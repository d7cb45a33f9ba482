package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

/**
 * A certificate kept in the store.
 */
public class DepoSertifika {

    private final byte[] mValue;

    /**
     * Stores the bytes exactly as given; no decoding happens here.
     */
    public DepoSertifika(byte[] aValue) {
        mValue = aValue;
    }

    /** The DER certificate. */
    public byte[] getValue() {
        return mValue;
    }
}
