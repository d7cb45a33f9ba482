package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * CAdES-X (types 1 and 2): an ES-C with a time-stamp over its references.
 */
public class ESX extends ESC {

    /**
     * This adds no checkers. The parser gives it for either an escTimeStamp or a certCRLTimestamp.
     */
    public ESX(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
    }

    @Override
    public ESignatureType getType() {
        return ESignatureType.TYPE_ESX;
    }
}
