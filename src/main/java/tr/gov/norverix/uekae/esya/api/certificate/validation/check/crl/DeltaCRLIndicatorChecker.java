/*
 * Passes a CRL only when it reports itself as a delta CRL; the issuer and the status info are
 * ignored.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;

/**
 * A delta CRL must carry the deltaCRLIndicator extension.
 */
public class DeltaCRLIndicatorChecker extends CRLChecker {

    @Override
    public PathValidationResult check(ECRL aCRL, ECertificate aIssuer, CRLStatusInfo aStatusInfo) {
        // A full CRL gives CRL_NOT_DELTA, which ends a CheckSystem delta run at this checker.
        return aCRL.isDeltaCRL() ? PathValidationResult.SUCCESS : PathValidationResult.CRL_NOT_DELTA;
    }
}
