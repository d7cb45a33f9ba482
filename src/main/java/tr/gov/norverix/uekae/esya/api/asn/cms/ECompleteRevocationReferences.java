/*
 * Decodes the complete revocation references attribute and counts the revocation references it
 * lists.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;

/**
 * The complete revocation references attribute (CAdES-C).
 */
public class ECompleteRevocationReferences extends BaseASNWrapper<CompleteRevocationRefs> {

    public ECompleteRevocationReferences(byte[] aBytes) throws ESYAException {
        super(aBytes, new CompleteRevocationRefs());
    }

    /** The number of CRL and OCSP references. */
    public int getRefCount() {
        // Sums the CRL ids and OCSP ids of every CrlOcspRef, and an absent list adds zero. For
        // example, one ref with two CRLs and another with one OCSP response give 3.
        int count = 0;
        for (CrlOcspRef ref : mObject.elements) {
            count += ref.crlids == null ? 0 : ref.crlids.crls.elements.length;
            count += ref.ocspids == null ? 0 : ref.ocspids.ocspResponses.elements.length;
        }
        return count;
    }
}
