package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * The public key of a certificate with its algorithm.
 */
public class ESubjectPublicKeyInfo extends BaseASNWrapper<SubjectPublicKeyInfo> {

    /**
     * Wraps a SubjectPublicKeyInfo that is already decoded.
     */
    public ESubjectPublicKeyInfo(SubjectPublicKeyInfo aInfo) {
        super(aInfo);
    }
}
