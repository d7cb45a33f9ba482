package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds what a reference in a signature points at.
 */
public interface ReferencedCRLFinder {

    /**
     * The result is a list, since several CRLs may match one reference.
     */
    List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException;
}
