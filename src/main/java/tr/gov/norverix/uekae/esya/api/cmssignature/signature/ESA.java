/*
 * Signer for the archive form; it inherits the ES-X-L checks and only changes the reported type to
 * TYPE_ESA.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * CAdES-A: an ES-X-L with archive time-stamps.
 */
public class ESA extends ESXLong {

    public ESA(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
    }

    @Override
    public ESignatureType getType() {
        return ESignatureType.TYPE_ESA;
    }
}
