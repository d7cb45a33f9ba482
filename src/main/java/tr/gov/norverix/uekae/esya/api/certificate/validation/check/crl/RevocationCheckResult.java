/*
 * Adds the revocation verdict to a report entry and derives the entry's pass flag from that
 * verdict.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * One line of a revocation check report, with the verdict it came to.
 */
public class RevocationCheckResult extends CheckResult {

    /**
     * Kept so that callers can read the verdict itself and not only the pass flag derived from it.
     */
    private final RevokeCheckStatus mRevokeCheckStatus;

    public RevocationCheckResult(String aCheckText, String aResultText, CheckStatus aCheckStatus,
            RevokeCheckStatus aRevokeCheckStatus) {
        // Success is true only for NOT_REVOKED; any other verdict, including null, records the
        // entry as failed.
        super(aCheckText, aResultText, aCheckStatus, aRevokeCheckStatus == RevokeCheckStatus.NOT_REVOKED);
        mRevokeCheckStatus = aRevokeCheckStatus;
    }

    public RevokeCheckStatus getRevokeCheckStatus() {
        return mRevokeCheckStatus;
    }
}
