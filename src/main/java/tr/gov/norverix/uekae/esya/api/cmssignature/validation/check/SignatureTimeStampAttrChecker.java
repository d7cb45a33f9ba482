/*
 * Validates every signature timestamp token in a signer's unsigned attributes by running a fixed
 * series of sub-checkers on each one. Each token is unwrapped from ContentInfo to SignedData and
 * then checked for its signature, time, message digest, certificate and signing time, with all
 * sub-checkers receiving this checker's parameters. Sub-results are attached to the outer
 * CheckerResult, and the outcome is the AND of all sub-checks; when CheckerResult.shortCircuit is
 * set, the first failure stops further checking. A missing attribute gives NOTFOUND, and SUCCESS
 * is set only when every sub-check ran and passed.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Validates the signature timestamp attributes of a signature.<br>
 * Each time stamp must pass the signature, time, message digest, certificate and signing time checkers.
 */
public class SignatureTimeStampAttrChecker extends BaseChecker {

    protected static Logger logger = LoggerFactory.getLogger(SignatureTimeStampAttrChecker.class);

    /**
     * Index 0 is the parameter key for an explicitly supplied signature profile; indices 1 and 2
     * are the message and log text used when the profile cannot be read.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    // Decodes the masked string constants
    private static String decode(String encoded) {
        // Same scheme as in the policy checker: each character is XORed with a key picked by its
        // position modulo 5, so decoding is its own inverse.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURETIMESTAMP_ATTRIBUTE_CHECKER), SignatureTimeStampAttrChecker.class);

        List<EAttribute> timeStampAttrList;
        try {
            timeStampAttrList = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
            // An empty list means the signer has no signature timestamp, which is reported as
            // NOTFOUND rather than UNSUCCESS.
            if (timeStampAttrList.isEmpty()) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_NOT_FOUND)));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
                return false;
            }
        } catch (Exception aE) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_DECODE_ERROR), aE));
            return false;
        }

        ESignedData szSignatureTimeStampData;
        List<Checker> checkerList;
        CheckerResult subResult;
        // Running conjunction across all tokens and sub-checkers; once false it stays false.
        boolean firstCheckResult = true;
        for (EAttribute attr : timeStampAttrList) {
            // A new list is built for each token because each checker instance is bound to that
            // token's SignedData.
            checkerList = new ArrayList<Checker>();
            try {
                // Only the first value of each attribute is read as the timestamp's ContentInfo.
                EContentInfo tstContentInfo = new EContentInfo(attr.getValue(0));
                szSignatureTimeStampData = new ESignedData(tstContentInfo.getContent());
            } catch (Exception aE) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_UNSUCCESSFUL), aE));
                return false;
            }

            // Order matters under shortCircuit: a failing signature check skips the time, digest,
            // certificate and signing time checks for this token.
            checkerList.add(new TimeStampSignatureChecker(szSignatureTimeStampData));
            checkerList.add(new TimeStampTimeChecker(Types.TS_Type.EST, szSignatureTimeStampData));
            checkerList.add(new TimeStampMessageDigestChecker(Types.TS_Type.EST, szSignatureTimeStampData));
            TimeStampCertificateChecker timeStampCertificateChecker = new TimeStampCertificateChecker(szSignatureTimeStampData);
            checkerList.add(timeStampCertificateChecker);
            checkerList.add(new SigningTimeChecker(szSignatureTimeStampData));

            TurkishESigProfile sigProfile;
            try {
                // A profile supplied in the parameters takes precedence over the one read from the
                // signer info.
                sigProfile = (TurkishESigProfile) getParameters().get(STRINGS[0]);
                if (sigProfile == null)
                    sigProfile = aSigner.getSignerInfo().getProfile();

                // Only profile P4_1 turns on setCloseFinders for the certificate checker; other
                // profiles keep its default.
                if (sigProfile == TurkishESigProfile.P4_1)
                    timeStampCertificateChecker.setCloseFinders(true);
            } catch (ESYAException aE) {
                logger.error(STRINGS[2], aE);
                aCheckerResult.addMessage(new ValidationMessage(STRINGS[1]));
                return false;
            }

            for (Checker checker : checkerList) {
                subResult = new CheckerResult();
                // Each sub-checker receives this checker's parameters, so settings such as the
                // profile reach it as well.
                checker.setParameters(getParameters());
                boolean checkResult = checker.check(aSigner, subResult);
                firstCheckResult = firstCheckResult && checkResult;
                // The sub-result is attached even when it failed, so the caller can see which
                // sub-checker rejected the token.
                aCheckerResult.addCheckerResult(subResult);

                if (CheckerResult.shortCircuit && !checkResult)
                    break;
            }

            // This mirrors the inner break, so with shortCircuit a failing token stops later
            // tokens: if token A fails its digest check, token B is never examined.
            if (CheckerResult.shortCircuit && !firstCheckResult)
                break;
        }

        // On failure the accumulated false is returned after an unsuccessful message; only the
        // all-passed path below sets SUCCESS.
        if (!firstCheckResult) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_UNSUCCESSFUL)));
            return firstCheckResult;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return firstCheckResult;
    }
}
