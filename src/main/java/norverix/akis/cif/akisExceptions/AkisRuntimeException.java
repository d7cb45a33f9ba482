/*
 * Unchecked card-library error that carries only a message.
 */
package norverix.akis.cif.akisExceptions;

public class AkisRuntimeException extends RuntimeException {

    public AkisRuntimeException(String message) {
        super(message);
    }
}
