package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Outcome of a date check of a certificate or an OCSP response.
 */
public enum DateCheckStatus implements CheckStatus {
    /**
     * The report text of each constant is its name, through CheckStatus.getText.
     */
    VALID_DATE, INVALID_DATE, CORRUPT_DATE_INFO
}
