/*
 * Lists the signature forms and turns a form into the matching Signer subclass.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * The CAdES forms of a signature, from the simplest up.
 */
public enum ESignatureType {
    /**
     * SignatureParser returns one of these; addSigner in BaseSignedData accepts only TYPE_BES and
     * TYPE_EST.
     */
    TYPE_BES, TYPE_EPES, TYPE_EST, TYPE_ESC, TYPE_ESX, TYPE_ESXLong, TYPE_ESA;

    /** The signer object of the form. */
    public static Signer createSigner(ESignatureType aType, BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        // A null type throws NullPointerException here, as switching on a null enum does.
        switch (aType) {
            case TYPE_EPES:
                return new EPES(aBaseSignedData, aSignerInfo);
            case TYPE_EST:
                return new EST(aBaseSignedData, aSignerInfo);
            case TYPE_ESC:
                return new ESC(aBaseSignedData, aSignerInfo);
            case TYPE_ESX:
                return new ESX(aBaseSignedData, aSignerInfo);
            case TYPE_ESXLong:
                return new ESXLong(aBaseSignedData, aSignerInfo);
            case TYPE_ESA:
                return new ESA(aBaseSignedData, aSignerInfo);
            // TYPE_BES has no case of its own and reaches this default, which gives a BES.
            default:
                return new BES(aBaseSignedData, aSignerInfo);
        }
    }
}
