package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * Verdict of a revocation check.
 */
public enum RevokeCheckStatus {
    /**
     * CANT_CHECK is a value of its own, distinct from NOT_REVOKED.
     */
    NOT_REVOKED, REVOKED, CANT_CHECK
}
