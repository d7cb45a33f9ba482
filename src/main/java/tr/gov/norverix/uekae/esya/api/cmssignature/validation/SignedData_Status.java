package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * The outcome of validating all signers of a signed document.
 */
public enum SignedData_Status {
    /**
     * NOT_ALL_VALID also covers a document with no signers.
     */
    ALL_VALID, NOT_ALL_VALID
}
