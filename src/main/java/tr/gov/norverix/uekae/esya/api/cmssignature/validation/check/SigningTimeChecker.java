/*
 * Compares the signer's claimed signing time with the genTime of the time-stamp token given at
 * construction. The token's encapsulated content is decoded as a TSTInfo on each check. A decode
 * failure fails the check with an attached error.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ETime;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Checks that the signing time that the signer claims is not later than the time of the
 * signature's time-stamp. A signer without a signing-time attribute passes.
 */
public class SigningTimeChecker extends BaseChecker {

    private final ESignedData mTimeStamp;

    public SigningTimeChecker(ESignedData aTimeStamp) {
        mTimeStamp = aTimeStamp;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_CHECKER), SigningTimeChecker.class);
        List<EAttribute> attrs = aSigner.getSignedAttribute(AttributeOIDs.id_signingTime);
        // Only the first attribute and its first value are read; a signer without the attribute
        // passes.
        if (!attrs.isEmpty()) {
            try {
                Calendar signingTime = new ETime(attrs.get(0).getValue(0)).getTime();
                // Only a strictly later time fails: a signing time of 10:00:05 against a stamp of
                // 10:00:00 fails, while equal times pass.
                if (signingTime.after(new ETSTInfo(mTimeStamp.getEncapsulatedContentInfo().getContent()).getTime())) {
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_CHECKER_UNSUCCESSFUL)));
                    return false;
                }
            } catch (ESYAException e) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_DECODE_ERROR), e));
                return false;
            }
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
