/*
 * Decodes the revocation values attribute and reports how many CRLs and basic OCSP responses it
 * carries.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;

/**
 * The revocation values attribute (CAdES-X-L).
 */
public class ERevocationValues extends BaseASNWrapper<RevocationValues> {

    public ERevocationValues(byte[] aBytes) throws ESYAException {
        super(aBytes, new RevocationValues());
    }

    public int getCRLCount() {
        // Both lists are optional in the structure, and an absent one counts as zero rather than
        // failing.
        return mObject.crlVals == null ? 0 : mObject.crlVals.elements.length;
    }

    public int getBasicOCSPResponseCount() {
        return mObject.ocspVals == null ? 0 : mObject.ocspVals.elements.length;
    }
}
