/*
 * Checks that a signer's message-digest signed attribute equals a digest the checker computes
 * itself with the signer's digest algorithm. The data to digest depends on the parameters. An
 * ESignerInfo parameter means a counter-signature, and the parent's signature bytes are digested.
 * Otherwise the signed data's encapsulated content is digested when present, and failing that, an
 * ISignable from the parameters computes the digest for detached content. Parameter keys and some
 * message texts come from a string table unmasked once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Checks MessageDigest signed attribute.
 * MessageDigest attribute is valid when the message digest attribute matches the digest of the content.
 * In case of detached signatures content is provided to the checker as a parameter.
 * When envelope signature is being verified the signed data object is provided to the checker as a parameter.
 * In case of counter signatures the digest is computed over the parent signer's signature.
 */
public class MessageDigestAttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER), MessageDigestAttrChecker.class);

        // Entry 5 is the signed-data key and entry 3 the parent-signer key. The signed data is
        // only dereferenced when no ESignerInfo parameter is present.
        final ESignedData cmsSignedData = (ESignedData) getParameters().get(checkerStrings[5]);
        final Object signerInfo = getParameters().get(checkerStrings[3]);

        //Digest of the message stored in message digest signed attribute
        List<EAttribute> attrs = aSigner.getSignedAttribute(AttributeOIDs.id_messageDigest);
        // A missing attribute is marked NOTFOUND; the other failures below add a message but set
        // no status.
        if (attrs.isEmpty()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // Only the first attribute and its first value are used, decoded as a DER OCTET STRING
        // holding the expected digest.
        EAttribute attr = attrs.get(0);
        Asn1OctetString messageDigestInAttr = new Asn1OctetString();
        try {
            messageDigestInAttr.decode(new Asn1DerDecodeBuffer(attr.getValue(0)));
        } catch (Exception e) {
            aCheckerResult.addMessage(
                    new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }

        // The algorithm is looked up by the raw OID of the signer's digest AlgorithmIdentifier,
        // and any OID that DigestAlg does not know ends the check.
        DigestAlg digestAlg = DigestAlg.fromOID(aSigner.getSignerInfo().getDigestAlgorithm().getAlgorithm().value);
        if(digestAlg == null){
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN)));
            return false;
        }

        byte[] messageDigest;
        try {
            // The counter-signature branch takes precedence, so a parent ESignerInfo is digested
            // even when the signed data also carries content.
            if(signerInfo != null && signerInfo instanceof ESignerInfo ) { //In case of counter signature messagedigest is signature
                messageDigest = DigestUtil.digest(digestAlg, ((ESignerInfo) signerInfo).getSignature());
            }
            else if (cmsSignedData.getEncapsulatedContentInfo().getContent() != null) {

                //Envelope signature
                messageDigest = DigestUtil.digest(digestAlg, cmsSignedData.getEncapsulatedContentInfo().getContent());

            } else {
                //Detached signature
                ISignable data = null;
                // For detached content the data comes from parameter entry 0. These failure
                // messages use table entries directly rather than the message bundle.
                Object dataObj =  getParameters().get(checkerStrings[0]);
                if (dataObj == null) {
                    aCheckerResult.addMessage(new ValidationMessage(checkerStrings[1]));
                    return false;
                }

                // The cast sits inside the try, so a parameter that is not an ISignable is
                // reported with entry 2. An IOException while reading the data is reported with
                // entry 4.
                try {
                    data = (ISignable) dataObj;
                    messageDigest = data.getMessageDigest(digestAlg);
                } catch (ClassCastException e) {
                    aCheckerResult.addMessage(new ValidationMessage(checkerStrings[2], e));
                    return false;
                } catch (IOException e) {
                    aCheckerResult.addMessage(new ValidationMessage(checkerStrings[4], e));
                    return false;
                }
            }
        } catch (CryptoException e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR), e));
            return false;
        }

        // Arrays.equals compares length as well as every byte, so a digest of a different length
        // fails even when it is a prefix of the other.
        if (!Arrays.equals(messageDigestInAttr.value, messageDigest)) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            return false;
        }

        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        return true;
    }

    private static final String[] checkerStrings;

    // each entry is stored XOR-masked with a five-value repeating mask
    static {
        // Six entries are unmasked in the same way; index 5 of a string wraps back to mask[0],
        // which is 106. Going by their use, entries 0, 3 and 5 are parameter keys and entries 1, 2
        // and 4 are failure messages.
        String[] masked = {"", "", "", "", "", ""};
        int[] mask = {106, 55, 70, 78, 126};
        String[] strings = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] = (char) (chars[i] ^ mask[i % 5]);
                i++;
            }
            strings[n] = new String(chars).intern();
        }
        checkerStrings = strings;
    }
}
