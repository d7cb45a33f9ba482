/*
 * Lists one success code and the failure codes that the checkers return; CheckSystem treats any
 * value other than SUCCESS as a reason to stop.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Result code of one check.
 */
public enum PathValidationResult {
    SUCCESS,
    CERTIFICATE_EXPIRED,
    CERTIFICATE_EXTENSIONS_FAILURE,
    OCSP_RESPONSESTATUS_CONTROL_FAILURE,
    OCSP_RESPONSEDATE_INVALID,
    CRL_NOT_DELTA,
    CRL_SIGNATURE_FAILURE,
    CRL_ISSUER_KEYUSAGE_FAILURE
}
