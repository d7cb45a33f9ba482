package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds what a reference in a signature points at.
 */
public interface ReferencedCertificateFinder {

    /**
     * The result is a list, since several certificates may match one reference.
     */
    List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException;
}
