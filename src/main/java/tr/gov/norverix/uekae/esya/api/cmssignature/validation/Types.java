package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * The enumerations of signature validation.
 */
public class Types {

    /** The outcome of one checker. */
    public enum CheckerResult_Status {
        /**
         * Validation treats everything other than SUCCESS as a failure.
         */
        SUCCESS, UNSUCCESS, NOTFOUND
    }

    /** The kinds of time-stamp in a CAdES signature. */
    public enum TS_Type {
        EST, ESC, ES_REFS, ESA, ESAv3
    }
}
