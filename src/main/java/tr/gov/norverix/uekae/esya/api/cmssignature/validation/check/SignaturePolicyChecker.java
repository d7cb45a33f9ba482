/*
 * Validates a signer's signature policy attribute by comparing the hash stored in its
 * SignaturePolicyId with a digest computed using that attribute's own hash algorithm. When the
 * policy OID maps to a known TurkishESigProfile, the profile supplies the digest. Otherwise the
 * policy document bytes are taken from the checker parameters, re-encoded to DER through
 * canonicalizeSignaturePolicy when they decode, and digested. Every outcome writes a message and a
 * status into the CheckerResult, and the returned boolean is true only when the two byte arrays
 * are equal; implied policies are reported as unsuccessful.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicy;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicyId;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignaturePolicy;

/**
 * Checks if the hash value of the SignaturePolicyId attribute matches the digest of the signature profile,
 * or of the signature policy document given in the checker parameters when the profile is not known.
 */
public class SignaturePolicyChecker extends BaseChecker {

    protected static Logger logger = LoggerFactory.getLogger(SignaturePolicyChecker.class);

    /**
     * Index 1 is the parameter key for the policy document bytes, index 0 the warning logged when
     * those bytes cannot be decoded, and index 2 the message for an implied policy; each is built
     * once at class load through decode.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    // Decodes the masked string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // position 7 uses the case 2 key; since XOR undoes itself, running decode on its own
        // output restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

        // The name is set first so that every early return below still reports which checker
        // produced the result.
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER), SignaturePolicyChecker.class);

        ESignaturePolicy policyAttr;

        // A failure to decode the attribute ends the check as UNSUCCESS instead of propagating the
        // exception.
        try {
            policyAttr = aSigner.getSignerInfo().getPolicyAttr();
        } catch (ESYAException e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DECODE_ERROR), e));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        ESignaturePolicyId signaturePolicyId = policyAttr.getSignaturePolicyId();
        if (signaturePolicyId != null) // SignaturePolicy is ESignaturePolicyId
        {
            // The algorithm comes from the attribute itself, so the recomputed digest uses the
            // same algorithm that produced the stored value.
            DigestAlg digestAlg = DigestAlg.fromOID(signaturePolicyId.getHashInfo().getHashAlg().getAlgorithm().value);
            byte[] signaturePolicyHashValue = signaturePolicyId.getHashInfo().getHashValue();

            byte[] signPolicyDigest;
            try {
                // Imza profili degerlendirilir
                TurkishESigProfile profileFromOid = TurkishESigProfile.getSignatureProfileFromOid(signaturePolicyId.getPolicyObjectIdentifier().value);

                // A known profile supplies a digest for the requested algorithm OID, so no policy
                // document is needed in the parameters on this path.
                if (profileFromOid != null)
                    signPolicyDigest = profileFromOid.getDigestofProfile(digestAlg.getOID());
                else { //Profil degerlendirilemiyor
                    // The parameter must hold a byte array; any other type throws
                    // ClassCastException, which the catch below reports as a digest calculation
                    // error.
                    byte[] signaturePolicyContent = (byte[]) getParameters().get(STRINGS[1]);
                    if (signaturePolicyContent == null) {
                        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND)));
                        aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                        return false;
                    }

                    // A null result means the content did not decode as a SignaturePolicy, and the
                    // original bytes are then digested unchanged.
                    byte[] cannon = canonicalizeSignaturePolicy(signaturePolicyContent);
                    if (cannon != null) {
                        signaturePolicyContent = cannon;
                    }

                    signPolicyDigest = DigestUtil.digest(digestAlg, signaturePolicyContent);
                }
            } catch (Exception ex) {
                // Every exception from the profile lookup, canonicalization (including its
                // internal hash mismatch) or digesting is reported here as a digest calculation
                // error.
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DIGEST_CALCULATION_ERROR), ex));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }

            // Arrays.equals compares the lengths and then every byte, so digests of different
            // lengths never match.
            boolean digestEquals = Arrays.equals(signaturePolicyHashValue, signPolicyDigest);

            if (digestEquals) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_SUCCESSFUL)));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
                return true;
            } else {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }
        } else {
            // SignaturePolicyImplied is not processed
            aCheckerResult.addMessage(new ValidationMessage(STRINGS[2]));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
    }

    /**
     * Re-encodes the policy content in DER. Returns null if the content cannot be decoded,
     * throws if the hash embedded in the policy does not match the DER of its signPolicyInfo.
     */
    private byte[] canonicalizeSignaturePolicy(byte[] aPolicyContent) throws ESYAException {
        byte[] policyBytes;
        SignaturePolicy signaturePolicy;
        try {
            Asn1DerDecodeBuffer derDecodeBuffer = new Asn1DerDecodeBuffer(aPolicyContent);
            signaturePolicy = new SignaturePolicy();
            // Any parse or encode error in this block is logged and turned into a null return,
            // which makes the caller fall back to the raw bytes.
            signaturePolicy.decode(derDecodeBuffer);

            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // Encoding the decoded structure again yields DER bytes that do not depend on how the
            // input was laid out.
            signaturePolicy.encode(buffer, false);

            policyBytes = buffer.getMsgCopy();
        } catch (Exception ex) {
            logger.warn(STRINGS[0], ex);
            return null;
        }

        // The internal hash check runs only when the policy carries signPolicyHash; without it the
        // re-encoded bytes are returned directly.
        if (signaturePolicy.signPolicyHash != null) {
            byte[] hashValue = signaturePolicy.signPolicyHash.value;

            // This inner check uses signPolicyHashAlg from the policy document, which can differ
            // from the algorithm named in the signer's attribute.
            EAlgorithmIdentifier algorithmIdentifier = new EAlgorithmIdentifier(signaturePolicy.signPolicyHashAlg);
            DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(algorithmIdentifier);
            Asn1DerEncodeBuffer infoBuffer = new Asn1DerEncodeBuffer();
            // Only signPolicyInfo is hashed here, not the whole policy structure.
            signaturePolicy.signPolicyInfo.encode(infoBuffer);
            byte[] digest = DigestUtil.digest(digestAlg, infoBuffer.getMsgCopy());

            boolean digestEquals = Arrays.equals(hashValue, digest);

            if (!digestEquals) {
                // The exception carries no message; the caller catches it and reports a digest
                // calculation error.
                throw new ESYAException();
            }
        }
        return policyBytes;
    }
}
