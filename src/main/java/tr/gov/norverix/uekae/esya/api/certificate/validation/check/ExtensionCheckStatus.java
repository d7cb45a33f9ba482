package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * Outcome of the extension check of a certificate.
 */
public enum ExtensionCheckStatus implements CheckStatus {
    /**
     * The report text of each constant is its name, through CheckStatus.getText.
     */
    VALID_EXTENSIONS, NO_EXTENSION, INVALID_EXTENSION, DUPLICATE_EXTENSION
}
