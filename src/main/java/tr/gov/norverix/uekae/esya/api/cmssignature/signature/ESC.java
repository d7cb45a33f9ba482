package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * CAdES-C: an ES-T with references to the certificates and revocation data.
 */
public class ESC extends EST {

    /**
     * This adds no checkers of its own; it runs those inherited from EST.
     */
    public ESC(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
    }

    @Override
    public ESignatureType getType() {
        return ESignatureType.TYPE_ESC;
    }
}
