package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

/**
 * An argument (algorithm, key, parameter) that the operation can't take.
 */
public class ArgErrorException extends CryptoException {

    private static final long serialVersionUID = 1L;

    /**
     * CipherAlg throws it when an identifier's OID or OAEP digest matches no constant.
     */
    public ArgErrorException(String aMessage) {
        super(aMessage);
    }
}
