/*
 * Checked exception at the root of the library's exceptions. CryptoException extends it, so a
 * catch of ESYAException also takes crypto failures.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * Base of the library's checked exceptions.
 */
public class ESYAException extends Exception {

    private static final long serialVersionUID = 1L;

    public ESYAException() {
        super();
    }

    public ESYAException(String aMessage) {
        super(aMessage);
    }

    public ESYAException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public ESYAException(Throwable aCause) {
        super(aCause);
    }
}
