package norverix.akis.cif.akisExceptions;

/** The card could not be reached: the transmitter failed. */
public class AkisCardException extends Exception {

    /**
     * The message is the cause's toString.
     */
    public AkisCardException(Throwable cause) {
        super(cause);
    }
}
