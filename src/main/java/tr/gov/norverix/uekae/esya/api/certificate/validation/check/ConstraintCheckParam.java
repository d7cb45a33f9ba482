package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The constraint state of a path: the position of the certificate in hand (-1 while a CRL
 * issuer is looked for).
 */
public class ConstraintCheckParam {

    /**
     * Starts at 0 until it is set.
     */
    private long mCertificateOrder;

    public long getCertificateOrder() {
        return mCertificateOrder;
    }

    public void setCertificateOrder(long aCertificateOrder) {
        mCertificateOrder = aCertificateOrder;
    }
}
