/*
 * Checks that a signature time-stamp covers the signature: the message imprint in the token's
 * TSTInfo must equal the digest of the signer's signature value. The type and token are fixed at
 * construction, and _check receives the signer. Each failure path adds a message and returns false
 * without setting a status. Only a match sets SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;

/**
 * Checks that a time-stamp covers what it should: the message imprint of a signature time-stamp
 * (EST) is the digest of the signature value. The other kinds are not checked here.
 */
public class TimeStampMessageDigestChecker extends BaseChecker {

    private final Types.TS_Type mType;
    private final ESignedData mTimeStamp;

    public TimeStampMessageDigestChecker(Types.TS_Type aType, ESignedData aTimeStamp) {
        mType = aType;
        mTimeStamp = aTimeStamp;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_MESSAGE_DIGEST_CHECKER), TimeStampMessageDigestChecker.class);
        // Any type other than EST is reported as unsupported and fails, so no other kind of
        // time-stamp passes this checker.
        if (mType != Types.TS_Type.EST) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_TYPE_NOT_SUPPORTED, mType.name())));
            return false;
        }
        boolean matches;
        try {
            // The token's encapsulated content is the encoded TSTInfo. Its messageImprint holds
            // both the hash algorithm OID and the expected digest.
            MessageImprint imprint = new ETSTInfo(mTimeStamp.getEncapsulatedContentInfo().getContent()).getObject().messageImprint;
            // The algorithm comes from the imprint, not from the signer. An imprint with the
            // SHA256 OID is compared with the SHA-256 digest of the signature octets.
            byte[] digest = DigestUtil.digest(DigestAlg.fromOID(imprint.hashAlgorithm.algorithm.value), aSigner.getSignerInfo().getSignature());
            // Arrays.equals checks length and content, so a digest of another length never
            // matches.
            matches = Arrays.equals(imprint.hashedMessage.value, digest);
        } catch (ESYAException e) {
            // Decoding and digest failures surface as ESYAException, which is kept on the message
            // and counts as a failed check.
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_MESSAGE_DIGEST_CHECKER_ERROR), e));
            return false;
        }
        if (!matches) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_MESSAGE_DIGEST_CHECKER_UNSUCCESSFUL)));
            return false;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_MESSAGE_DIGEST_CHECKER_SUCCESSFUL)));
        // Only this path marks the result as successful.
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
