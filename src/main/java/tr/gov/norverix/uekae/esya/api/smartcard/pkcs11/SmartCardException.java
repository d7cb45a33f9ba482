package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A card or reader operation that failed: no reader, no slot, a refused PIN, a failed command.
 */
public class SmartCardException extends ESYAException {

    private static final long serialVersionUID = 1L;

    public SmartCardException(String aMessage) {
        super(aMessage);
    }

    /**
     * Keeps the PKCS#11 or reader exception as the cause.
     */
    public SmartCardException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
