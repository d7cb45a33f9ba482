/*
 * Checked exception for failed cryptographic operations. A catch of ESYAException takes it, and
 * ArgErrorException narrows it to arguments an operation can't take.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A cryptographic operation failed.
 */
public class CryptoException extends ESYAException {

    private static final long serialVersionUID = 1L;

    public CryptoException(String aMessage) {
        super(aMessage);
    }

    public CryptoException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
