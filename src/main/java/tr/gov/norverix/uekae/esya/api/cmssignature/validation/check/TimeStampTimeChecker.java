/*
 * Checks that a time-stamp token is not older than the time-stamps it must follow on the signer.
 * The token's own time is read from the TSTInfo in its encapsulated content. For ESC and ES_REFS
 * tokens, signature time-stamps are required and none may be later. For ESA and ESAv3 tokens,
 * signature, ESC and cert-CRL time-stamps that are present must not be later, and a missing
 * signature time-stamp is an error only for ESA. Failure paths add a message and return false, and
 * only the success path sets a status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class TimeStampTimeChecker extends BaseChecker {
    /**
     * Selects which ordering rules _check applies; any type other than ESC, ES_REFS, ESA or ESAv3
     * passes as soon as the token's time can be read.
     */
    private Types.TS_Type tsType = null;
    /**
     * The signed data of the time-stamp token under test, whose time is the upper bound for the
     * other time-stamps.
     */
    private ESignedData signedData = null;
    private static final String[] STRINGS;

    static {
        // encoded strings, decoded once at class load
        STRINGS = new String[] {decode(""), decode(""), decode(""), decode("")};
    }

    /**
     * Same scheme as the other checker's decoder: each character is XORed with one of five keys
     * chosen by its index modulo 5 (keys 59, 9, 7, 88, 1). Index 5 gives 5 % 5 = 0, so it uses key
     * 59.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TimeStampTimeChecker(Types.TS_Type aTSType, ESignedData aSignedData) {

        this.tsType = aTSType;
        this.signedData = aSignedData;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_TIME_CHECKER), TimeStampTimeChecker.class);

        Calendar CMSSignedData_time;

        try {
            EContentInfo eci = signedData.getEncapsulatedContentInfo();
            ETSTInfo tstInfo = new ETSTInfo(eci.getContent());
            // This genTime is compared against every earlier time-stamp below.
            CMSSignedData_time = tstInfo.getTime();
        } catch (Exception e) {
            // An unreadable token time ends the check with false and a time-error message.
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_TIME_ERROR), e));
            return false;
        }

        //For ESC and ES_REFS time-stamps, the signature time-stamps must not be later than this time-stamp.

        if ((tsType == Types.TS_Type.ESC) || (tsType == Types.TS_Type.ES_REFS)) {
            // Stays true unless areTimesBefore finds a signature time-stamp later than this token.
            boolean T_result = true;
            List<EAttribute> attrs1 = null;

            try {
                attrs1 = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
                // The thrown exception is caught a few lines down and reported as a comparison
                // error, not as an ordering failure.
                if (attrs1.isEmpty())
                    throw new ESYAException(
                            STRINGS[2]
                                    + AttributeOIDs.id_aa_signatureTimeStampToken
                                    + STRINGS[0]);

                T_result = areTimesBefore(CMSSignedData_time, attrs1);
            } catch (Exception e) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR), e));
                return false;
            }


            // Reached only when the comparison itself worked but found a later signature
            // time-stamp.
            if (!T_result) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_UNSUCCESSFUL)));
                return false;
            }

        }

        if ((tsType == Types.TS_Type.ESA) || (tsType == Types.TS_Type.ESAv3)) {
            List<EAttribute> attrs1 = null;

            try {
                attrs1 = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
                // For ESAv3 an empty list falls through, and the !isEmpty guard on the next
                // comparison skips it.
                if (attrs1.isEmpty()) {
                    if (tsType == Types.TS_Type.ESA)
                        throw new ESYAException(
                                STRINGS[1]
                                        + AttributeOIDs.id_aa_signatureTimeStampToken + STRINGS[3]);
                }
                if ((!attrs1.isEmpty()) && (!(areTimesBefore(CMSSignedData_time, attrs1)))) {
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_EST)));
                    return false;
                }

                // ESC and cert-CRL time-stamps are optional, so an empty list passes. Each kind
                // has its own failure message so the caller can tell which ordering was broken.
                List<EAttribute> attrs2 = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_escTimeStamp);
                if ((!attrs2.isEmpty()) && (!(areTimesBefore(CMSSignedData_time, attrs2)))) {
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_ESC)));
                    return false;
                }

                List<EAttribute> attrs3 = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certCRLTimestamp);
                if ((!attrs3.isEmpty()) && (!(areTimesBefore(CMSSignedData_time, attrs3)))) {
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_REFS)));
                    return false;
                }

            } catch (Exception e) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR), e));
                return false;
            }

        }

        // Any tsType that is not handled above arrives here directly and is reported as
        // successful.
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);

        return true;

    }

    /**
     * Returns true when no time-stamp in the list is strictly after current, so equal times pass
     * and an empty list passes. For example, with current at 10:00, tokens at 09:59 and 10:00 give
     * true, while one at 10:01 gives false. Any decoding failure propagates as an exception to the
     * caller's catch.
     */
    private boolean areTimesBefore(Calendar current, List<EAttribute> unsignedAttr) throws ESYAException {

        List<Calendar> times = new ArrayList<Calendar>();

        for (EAttribute eAttribute : unsignedAttr) {
            // Only the first value of each attribute is read, and it is parsed as a ContentInfo
            // wrapping the token's signed data.
            EContentInfo oEContentInfo = new EContentInfo(eAttribute.getValue(0));
            ESignedData tsSD = new ESignedData(oEContentInfo.getContent());
            ETSTInfo ets_certvalues_time_stamp_token = new ETSTInfo(tsSD.getEncapsulatedContentInfo().getContent());
            times.add(ets_certvalues_time_stamp_token.getTime());
        }

        // All times are decoded before any comparison, so a malformed later attribute throws even
        // when an earlier time already fails.
        for (Calendar ts_time : times) {
            if (ts_time.after(current))
                return false;
        }

        return true;
    }

}
