package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Base of the ways to find out whether a certificate is revoked.
 */
public abstract class RevocationChecker extends Checker {

    /**
     * Subclasses do the work here. check only delegates to it.
     */
    protected abstract RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException;

    /** Checks the certificate of the status info, whose issuer is given, and adds the outcome to the status info. */
    public RevokeCheckStatus check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException {
        return _check(aIssuerCertificate, aCertificateStatusInfo);
    }
}
