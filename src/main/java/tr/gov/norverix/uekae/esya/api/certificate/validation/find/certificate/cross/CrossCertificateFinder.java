package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Finds the cross certificates of one source.
 */
public abstract class CrossCertificateFinder extends Finder {

    static int flowState;

    protected abstract List<ECertificate> _findCrossCertificate();

    /** The cross certificates; a source that fails gives none. */
    public List<ECertificate> findCrossCertificate() {
        // Null from a subclass is taken as failure and becomes an empty list.
        List<ECertificate> certificates = _findCrossCertificate();
        return certificates != null ? certificates : new ArrayList<ECertificate>();
    }
}
