package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds what a reference in a signature points at.
 */
public interface ReferencedOCSPResponseFinder {

    /**
     * The responses that match the criteria, as a list because several can match.
     */
    List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException;
}
