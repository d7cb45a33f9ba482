/*
 * Accepts an OCSP response only if its producedAt time is strictly after the base validation time
 * minus a threshold in seconds, and strictly before the last revocation time. Both reference times
 * are read from the parent system. The threshold defaults to 600 and can be overridden through a
 * check parameter. Each outcome is recorded as a detail on the status info, and the matching
 * PathValidationResult is returned.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseDateChecker extends OCSPResponseChecker {
    private static final Logger logger = LoggerFactory.getLogger(OCSPResponseDateChecker.class);

    protected static String PARAM_OCSP_EXPIRE_THRESHOLD = "";

    /**
     * The value is in seconds, so 600 allows a response produced up to ten minutes before the base
     * validation time.
     */
    protected static int DEFAULT_OCSP_EXPIRE_THRESHOLD = 600;

    private static final String[] messages = {"", "", "", "", "", ""};

    @Override
    PathValidationResult _check(EOCSPResponse ocspResponse, OCSPResponseStatusInfo ocspResponseStatusInfo) throws ESYAException {
        // A non-successful response carries no basic response, so it is rejected before producedAt
        // is read.
        if (ocspResponse.getResponseStatus() != 0) {
            logger.error(messages[4]);
            ocspResponseStatusInfo.addDetail(this, ResponseStatusChecker.ResponseStatusCheckStatus.MALFORMED_REQUEST, false);
            return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
        }

        int expireThreshold = getExpireThreshold();

        // Cloned because Calendar.add mutates in place. Without the clone, the parent's base time
        // would shift back by the threshold on every call.
        Calendar baseValidationTime = (Calendar) mParentSystem.getBaseValidationTime().clone();
        Calendar lastRevocationTime = mParentSystem.getLastRevocationTime();
        Calendar ocspProducedAt = ocspResponse.getBasicOCSPResponse().getProducedAt();

        //verify freshness
        baseValidationTime.add(Calendar.SECOND, -1 * expireThreshold);

        // Example: with a base time of 12:00:00 and a threshold of 600, the lower bound is
        // 11:50:00. A producedAt of exactly 11:50:00 is rejected, and 11:50:01 passes only if it
        // is earlier than the last revocation time.
        if (baseValidationTime.compareTo(ocspProducedAt) >= 0 || ocspProducedAt.compareTo(lastRevocationTime) >= 0) {
            logger.error(messages[5] +
                    baseValidationTime.getTime() +
                    messages[3] +
                    ocspProducedAt.getTime() +
                    messages[0] +
                    lastRevocationTime.getTime() +
                    messages[2] +
                    expireThreshold +
                    messages[1]);
            ocspResponseStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
            return PathValidationResult.OCSP_RESPONSEDATE_INVALID;
        }
        ocspResponseStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
        return PathValidationResult.SUCCESS;
    }

    /**
     * Falls back to the default when there are no check parameters or the parameter is absent. A
     * non-numeric value makes Integer.parseInt throw, and that exception propagates out of _check.
     */
    private int getExpireThreshold() {
        int expireThreshold = DEFAULT_OCSP_EXPIRE_THRESHOLD;
    /* Read expire threshold parameter */
        if (mCheckParams != null) {
            String expireTimeSpan = (String) mCheckParams.getParameter(PARAM_OCSP_EXPIRE_THRESHOLD);
            if (expireTimeSpan != null)
                expireThreshold = Integer.parseInt(expireTimeSpan);
        }
        return expireThreshold;
    }
}
