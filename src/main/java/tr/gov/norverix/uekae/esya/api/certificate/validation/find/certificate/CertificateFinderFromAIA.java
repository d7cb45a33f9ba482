package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Fetches the issuer of a certificate from the caIssuers addresses of its Authority Information
 * Access extension. The source holds no certificates of its own.
 */
public abstract class CertificateFinderFromAIA extends CertificateFinder {

    /** The addresses of the kind this finder reads; null when there are none. */
    protected abstract List<String> _getAddresses(ECertificate aCertificate);

    /** The certificate at the address; null when it can't be fetched. */
    protected abstract ECertificate _getCertificate(String aAddress);

    @Override
    protected List<ECertificate> _findCertificate() {
        // The source holds nothing of its own, so asking for every certificate gives an empty
        // list.
        return new ArrayList<ECertificate>();
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        // A null certificate has no addresses and gives an empty list.
        List<String> addresses = aCertificate == null ? null : _getAddresses(aCertificate);
        if (addresses != null) {
            for (String address : addresses) {
                // Each address is fetched separately. One that fails is skipped without stopping
                // the rest, and results follow the address order with duplicates kept.
                ECertificate certificate = _getCertificate(address);
                if (certificate != null)
                    certificates.add(certificate);
            }
        }
        return certificates;
    }
}
