package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Finds delta CRLs in one source, for a certificate or for a base CRL.
 */
public abstract class DeltaCRLFinder extends Finder {

    protected abstract List<ECRL> _findDeltaCRL(ECertificate aCertificate);

    protected abstract List<ECRL> _findDeltaCRL(ECRL aBaseCRL);

    /** The delta CRLs for the certificate; a source that fails gives none. */
    public List<ECRL> findDeltaCRL(ECertificate aCertificate) {
        // Null from a subclass becomes an empty list, for both the certificate and the base-CRL
        // form.
        return orEmpty(_findDeltaCRL(aCertificate));
    }

    /** The delta CRLs for the base CRL; a source that fails gives none. */
    public List<ECRL> findDeltaCRL(ECRL aBaseCRL) {
        return orEmpty(_findDeltaCRL(aBaseCRL));
    }

    private static List<ECRL> orEmpty(List<ECRL> aCRLs) {
        return aCRLs != null ? aCRLs : new ArrayList<ECRL>();
    }
}
