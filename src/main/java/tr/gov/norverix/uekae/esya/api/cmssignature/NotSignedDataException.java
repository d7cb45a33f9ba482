package tr.gov.norverix.uekae.esya.api.cmssignature;

/**
 * The bytes are not a CMS ContentInfo that holds SignedData.
 */
public class NotSignedDataException extends CMSSignatureException {

    /**
     * The cause is null when the bytes decode but hold another content type.
     */
    public NotSignedDataException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
