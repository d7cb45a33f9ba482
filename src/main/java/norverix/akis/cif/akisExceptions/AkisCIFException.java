package norverix.akis.cif.akisExceptions;

/** A command could not be built or its reply could not be used. */
public class AkisCIFException extends Exception {

    /**
     * Carries only a message and keeps no cause.
     */
    public AkisCIFException(String message) {
        super(message);
    }
}
