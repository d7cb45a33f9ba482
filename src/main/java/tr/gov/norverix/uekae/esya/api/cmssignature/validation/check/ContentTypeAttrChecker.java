/*
 * Verifies that a signer's content-type signed attribute names the same object identifier as the
 * encapsulated content of the signed data passed in the checker parameters. The single method
 * records the checker name, takes the first content-type attribute, DER-decodes its first value as
 * an object identifier and compares it with the signed data's content type. Each outcome is
 * written as a message, and sometimes a status, on the CheckerResult and returned as a boolean.
 * The parameter key is unmasked once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * This checker checks contentType signed attribute.
 * Content-Type attribute is valid if it matches the content type of signed data.
 */

public class ContentTypeAttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER), ContentTypeAttrChecker.class);
        // The signed data comes from the shared parameter map under signedDataKey; it is only
        // dereferenced at the comparison, after the attribute has been found and decoded.
        final ESignedData cmsSignedData = (ESignedData) getParameters().get(signedDataKey);

        List<EAttribute> attrs = aSigner.getSignedAttribute(AttributeOIDs.id_contentType);
        // A missing attribute is marked NOTFOUND, so callers can tell absence apart from a
        // mismatch, which leaves the status unset.
        if (attrs.isEmpty()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_CONTENT_TYPE_ATTRIBUTE_IN_SIGNED_DATA)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // Only the first attribute and its first value are examined; any further content-type
        // attributes are ignored.
        EAttribute attr = attrs.get(0);
        Asn1ObjectIdentifier contentType = new Asn1ObjectIdentifier();
        try {
            contentType.decode(new Asn1DerDecodeBuffer(attr.getValue(0)));
        } catch (Exception e) {
            // A value that is not a valid DER object identifier ends the check with the exception
            // attached and no status set.
            aCheckerResult.addMessage(
                    new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }

        if (!cmsSignedData.getEncapsulatedContentInfo().getContentType().equals(contentType)) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            return false;
        }

        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    private static final String signedDataKey;

    // the key is stored XOR-masked with a five-value repeating mask
    static {
        // Character i is XORed with mask[i % 5], so the mask repeats every five characters; for
        // example, index 7 uses mask[2], which is 107.
        int[] mask = {35, 102, 107, 106, 20};
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
            i++;
        }
        signedDataKey = new String(chars).intern();
    }
}
