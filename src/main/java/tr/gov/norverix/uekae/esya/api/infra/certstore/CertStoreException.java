package tr.gov.norverix.uekae.esya.api.infra.certstore;

/**
 * A failure of the certificate store. Not an ESYAException: callers catch the two apart.
 */
public class CertStoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public CertStoreException(String aMessage) {
        super(aMessage);
    }

    public CertStoreException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
