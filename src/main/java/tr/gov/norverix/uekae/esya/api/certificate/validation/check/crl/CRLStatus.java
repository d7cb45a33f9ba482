package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * Verdict on a CRL.
 */
public enum CRLStatus {
    VALID, CRL_INVALID, ISSUING_CERTIFICATE_INVALID
}
