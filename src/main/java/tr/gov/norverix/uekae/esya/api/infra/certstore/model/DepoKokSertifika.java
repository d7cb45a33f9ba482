package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;

/**
 * A trusted root certificate kept in a store, with its trust level, its kind and the signature
 * that protects the entry (see CertStoreUtil.verifyDepoKokSertifika).
 */
public class DepoKokSertifika {

    private final byte[] mValue;
    private final GuvenlikSeviyesi mKokGuvenSeviyesi;
    private final int mKokTipi;
    private final byte[] mImza;

    /**
     * The signature may be null. Such an entry always fails verifyDepoKokSertifika.
     */
    public DepoKokSertifika(byte[] aValue, GuvenlikSeviyesi aKokGuvenSeviyesi, int aKokTipi, byte[] aImza) {
        mValue = aValue;
        mKokGuvenSeviyesi = aKokGuvenSeviyesi;
        mKokTipi = aKokTipi;
        mImza = aImza;
    }

    /** The DER certificate. */
    public byte[] getValue() {
        return mValue;
    }

    public GuvenlikSeviyesi getKokGuvenSeviyesi() {
        return mKokGuvenSeviyesi;
    }

    /** The kind: a value of asn.depo.KokSertifikaTipi (1 root, 2 cross, 3 sub-root). */
    public int getKokTipi() {
        return mKokTipi;
    }

    /** The DER DepoASNImza over the entry, or null. */
    public byte[] getImza() {
        return mImza;
    }
}
