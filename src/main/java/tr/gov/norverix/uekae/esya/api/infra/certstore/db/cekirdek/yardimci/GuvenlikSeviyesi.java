package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * The trust level of a root certificate: legal (qualified), organisational, personal. The values
 * are those of the ASN.1 KOKGuvenSeviyesi.
 */
public enum GuvenlikSeviyesi {

    /**
     * The numbers must keep matching KOKGuvenSeviyesi. CertStoreUtil hands them to
     * KOKGuvenSeviyesi.valueOf.
     */
    KANUNI(1), KURUMSAL(2), KISISEL(3);

    private final int mValue;

    GuvenlikSeviyesi(int aValue) {
        mValue = aValue;
    }

    public int getValue() {
        return mValue;
    }
}
