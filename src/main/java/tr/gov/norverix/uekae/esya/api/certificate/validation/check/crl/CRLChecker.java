package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Base of the CRL checks, of a CRL on its own (no issuer) or with its issuer's certificate.
 */
public abstract class CRLChecker extends Checker {

    /**
     * aIssuer is null when the check runs for a delta CRL.
     */
    public abstract PathValidationResult check(ECRL aCRL, ECertificate aIssuer, CRLStatusInfo aStatusInfo);

    @Override
    public String getCheckText() {
        // Every CRL check reports under the same localized name.
        return CertI18n.message(CertI18n.SIL_KONTROLU);
    }
}
