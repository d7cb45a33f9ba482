/*
 * Signer for a BES that carries a signature policy identifier; it differs from BES only in
 * reporting TYPE_EPES.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * CAdES-EPES: a BES that names a signature policy.
 */
public class EPES extends BES {

    public EPES(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
    }

    @Override
    public ESignatureType getType() {
        return ESignatureType.TYPE_EPES;
    }
}
