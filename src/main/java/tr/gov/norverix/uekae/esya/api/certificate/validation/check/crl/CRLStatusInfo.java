/*
 * Pairs one CRL, fixed at construction, with a verdict that can change.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;

/**
 * The verdict on one CRL.
 */
public class CRLStatusInfo {

    private final ECRL mCRL;
    /**
     * Stays null until setCRLStatus is called, so getCRLStatus returns null for a CRL that has not
     * been judged.
     */
    private CRLStatus mCRLStatus;

    public CRLStatusInfo(ECRL aCRL) {
        mCRL = aCRL;
    }

    public ECRL getCRL() {
        return mCRL;
    }

    public CRLStatus getCRLStatus() {
        return mCRLStatus;
    }

    public void setCRLStatus(CRLStatus aCRLStatus) {
        mCRLStatus = aCRLStatus;
    }
}
