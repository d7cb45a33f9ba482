package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The outcome of one check; implemented by the checks' status enums.
 */
public interface CheckStatus {

    /**
     * An enum's own name() fulfils this, so a status enum needs no code of its own.
     */
    String name();

    /** The text of the outcome for the report: the constant's name. */
    default String getText() {
        return name();
    }
}
