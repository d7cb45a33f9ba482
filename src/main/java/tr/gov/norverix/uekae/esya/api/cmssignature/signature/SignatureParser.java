package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * Works out the CAdES form of a signer from the attributes it carries.
 */
public final class SignatureParser {

    private SignatureParser() {
    }

    /**
     * The form of the signer. A signer that does not sign a document (aDocumentSigner false: the
     * signer of a time-stamp token) is taken as a BES.
     */
    public static ESignatureType parse(ESignerInfo aSignerInfo, boolean aDocumentSigner) {
        // A time-stamp token's signer is read as BES whatever attributes it carries.
        if (!aDocumentSigner) {
            return ESignatureType.TYPE_BES;
        }
        // The most complete form is checked first, since higher forms also carry lower forms'
        // attributes. For example, an ES-X-L with a signature time-stamp must not stop at
        // TYPE_EST.
        if (has(aSignerInfo, AttributeOIDs.id_aa_ets_archiveTimestampV3)) {
            return ESignatureType.TYPE_ESA;
        }
        if (has(aSignerInfo, AttributeOIDs.id_aa_ets_revocationValues)) {
            return ESignatureType.TYPE_ESXLong;
        }
        if (has(aSignerInfo, AttributeOIDs.id_aa_ets_escTimeStamp) || has(aSignerInfo, AttributeOIDs.id_aa_ets_certCRLTimestamp)) {
            return ESignatureType.TYPE_ESX;
        }
        if (has(aSignerInfo, AttributeOIDs.id_aa_ets_revocationRefs)) {
            return ESignatureType.TYPE_ESC;
        }
        if (has(aSignerInfo, AttributeOIDs.id_aa_signatureTimeStampToken)) {
            return ESignatureType.TYPE_EST;
        }
        // Only this test reads a signed attribute; all the others read unsigned ones.
        return aSignerInfo.getSignedAttribute(AttributeOIDs.id_aa_ets_sigPolicyId).isEmpty()
                ? ESignatureType.TYPE_BES : ESignatureType.TYPE_EPES;
    }

    private static boolean has(ESignerInfo aSignerInfo, Asn1ObjectIdentifier aUnsignedType) {
        return !aSignerInfo.getUnsignedAttribute(aUnsignedType).isEmpty();
    }
}
