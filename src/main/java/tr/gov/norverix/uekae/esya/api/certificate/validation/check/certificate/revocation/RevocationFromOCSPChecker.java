package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * The revocation check that asks an OCSP responder. Only its statuses are used in this library
 * (RevocationFromInitialOCSPChecker reports with them); the live request is not part of it.
 */
public abstract class RevocationFromOCSPChecker extends RevocationChecker {

    public enum RevocationFromOCSPCheckStatus implements CheckStatus {
        /**
         * CERTIFICATE_INVALID means the responder gave a status other than good.
         * INVALID_OCSP_RESPONSE means the response itself failed.
         */
        OCSP_RESPONSE_NOT_FOUND, CERTIFICATE_VALID, CERTIFICATE_INVALID, INVALID_OCSP_RESPONSE
    }
}
