package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * Base of the checks of a certificate on its own.
 */
public abstract class CertificateSelfChecker extends Checker {

    protected static boolean flowFlag;

    /**
     * Subclasses do the work here. check only delegates to it.
     */
    protected abstract PathValidationResult _check(CertificateStatusInfo aCertStatusInfo);

    /** Checks the certificate and adds the outcome to its status info. */
    public PathValidationResult check(CertificateStatusInfo aCertStatusInfo) {
        return _check(aCertStatusInfo);
    }
}
