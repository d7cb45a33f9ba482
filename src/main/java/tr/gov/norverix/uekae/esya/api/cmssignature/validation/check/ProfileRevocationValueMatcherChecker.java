/*
 * Checks that a signer's Turkish e-signature profile fits its signature type and the revocation
 * data found for its certificate, and records the outcome in a CheckerResult. The profile comes
 * from the checker parameters, falling back to the signer info. For BES, EPES, EST and ESC
 * signatures under P3_1 or P4_1, the outcome depends only on the sign flag. For other types, P3_1
 * needs a valid CRL and P4_1 needs a valid OCSP response, and any other profile passes. The
 * success and failure helpers set both the message and the status, so each exit leaves the result
 * complete.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Profil ve imza tipi uyum kontrolu
 */
public class ProfileRevocationValueMatcherChecker extends BaseChecker{

    protected static Logger logger = LoggerFactory.getLogger(ProfileRevocationValueMatcherChecker.class);
    /**
     * Revocation results read only in the P3_1 and P4_1 branches for other signature types, where
     * it is used without a null check.
     */
    CertificateStatusInfo certificateStatusInfo;
    /**
     * When true, BES, EPES, EST and ESC signatures under P3_1 or P4_1 pass instead of failing.
     */
    boolean sign;

    // [0]: parameter key of the profile, [1]: warning log message
    private static final String[] STRINGS = new String[]{ decode(""), decode("") };

    // XOR-decodes an encoded string constant with a repeating five-value key
    private static String decode(String encoded) {
        // toCharArray yields a fresh array, so the argument is never altered and the result has
        // the same length.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the position, e.g. i = 7 gives 7 % 5 = 2 and takes the third
            // case.
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 53;
                    break;
            }
            // XOR with the same key is its own inverse, so applying decode twice returns the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCsi) {
        certificateStatusInfo = aCsi;
        // Without a flag, BES, EPES, EST and ESC signatures under P3_1 or P4_1 always fail.
        sign = false;
    }

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCsi, boolean aSign) {
        certificateStatusInfo = aCsi;
        sign = aSign;
    }

    @Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER), ProfileRevocationValueMatcherChecker.class);
        try {

            // A profile passed as a checker parameter takes precedence over the one in the signer
            // info.
            TurkishESigProfile profile = (TurkishESigProfile) getParameters().get(STRINGS[0]);
            if (profile == null) {
                profile = aSigner.getSignerInfo().getProfile();
            }
            ESignatureType type = aSigner.getType();

            // This branch is tested first, so the revocation checks below run only for other
            // signature types.
            if ((type == ESignatureType.TYPE_BES ||
                    type == ESignatureType.TYPE_EPES ||
                    type == ESignatureType.TYPE_EST || type == ESignatureType.TYPE_ESC)
                    && (profile == TurkishESigProfile.P3_1 ||
                        profile == TurkishESigProfile.P4_1)) {

                if (sign) {
                    return success(aCheckerResult);
                } else {
                    // The profile is non-null here because it matched P3_1 or P4_1.
                    return failure(aCheckerResult, CMSSignatureI18n.getMsg(
                            E_KEYS.PROFILE_AND_SIGNATURE_TYPE_MATCH_UNSUCCESSFUL,
                            profile.getProfileName(), type.toString()));
                }
            } else if (profile == TurkishESigProfile.P3_1) {

                boolean res = false;
                // P3_1 passes once any CRL entry is VALID, and an empty list fails.
                for (CRLStatusInfo csi : certificateStatusInfo.getCRLInfoList()) {
                    if (csi.getCRLStatus() == CRLStatus.VALID) {
                        res = true;
                        break;
                    }
                }

                if (res == false) {
                    return failure(aCheckerResult, CMSSignatureI18n.getMsg(
                            E_KEYS.PROFILE_P3_DOESNOT_USE_CRL));
                }
            } else if (profile == TurkishESigProfile.P4_1) {

                boolean res = false;
                // P4_1 passes once any OCSP response is VALID, and an empty list fails.
                for (OCSPResponseStatusInfo csi : certificateStatusInfo.getOCSPResponseInfoList()) {
                    if (csi.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
                        res = true;
                        break;
                    }
                }

                if (res == false) {
                    return failure(aCheckerResult, CMSSignatureI18n.getMsg(
                            E_KEYS.PROFILE_P4_DOESNOT_USE_OCSP));
                }
            }

        } catch (ESYAException ex) {
            // Any ESYAException is logged and turned into a failed result rather than propagated.
            logger.warn(STRINGS[1], ex);
            return failure(aCheckerResult, CMSSignatureI18n.getMsg(
                    E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_UNSUCCESSFUL));
        }

        // A profile that is null or is neither P3_1 nor P4_1 reaches this point and counts as
        // success.
        return success(aCheckerResult);
	}

    private boolean success(CheckerResult aCheckerResult) {
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(
                E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.
                CheckerResult_Status.SUCCESS);
        return true;
    }

    private boolean failure(CheckerResult aCheckerResult, String message) {
        aCheckerResult.addMessage(new ValidationMessage(message));
        aCheckerResult.setResultStatus(Types.
                CheckerResult_Status.UNSUCCESS);
        return false;
    }
}
