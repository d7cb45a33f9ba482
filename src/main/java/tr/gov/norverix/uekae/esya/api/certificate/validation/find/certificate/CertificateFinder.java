package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/**
 * Finds certificates in one source: all of them, or the candidate issuers of a certificate
 * (those whose subject is that certificate's issuer).
 */
public abstract class CertificateFinder extends Finder {

    static boolean flowFlag;

    /**
     * Subclasses may return null to mean failure; the public methods never pass null on.
     */
    protected abstract List<ECertificate> _findCertificate();

    protected abstract List<ECertificate> _findCertificate(ECertificate aCertificate);

    /** Every certificate of the source; a source that fails gives none. */
    public List<ECertificate> findCertificate() {
        return orEmpty(_findCertificate());
    }

    /** The candidate issuers of the certificate; null gives every certificate. */
    public List<ECertificate> findCertificate(ECertificate aCertificate) {
        return orEmpty(_findCertificate(aCertificate));
    }

    private static List<ECertificate> orEmpty(List<ECertificate> aCertificates) {
        // A non-null list is returned as it is, and null becomes a new empty list.
        return aCertificates != null ? aCertificates : new ArrayList<ECertificate>();
    }
}
