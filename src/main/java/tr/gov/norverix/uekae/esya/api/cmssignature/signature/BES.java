/*
 * Signer for the basic form; beyond construction it only overrides getType to report TYPE_BES.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * CAdES-BES: a signature with its signed attributes.
 */
public class BES extends Signer {

    public BES(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
    }

    @Override
    public ESignatureType getType() {
        return ESignatureType.TYPE_BES;
    }
}
