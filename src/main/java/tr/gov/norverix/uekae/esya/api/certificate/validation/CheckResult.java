/*
 * All four values are fixed when the entry is built and never change afterwards. The outcome is
 * kept both as display text and as the status constant, so a caller can print the entry or branch
 * on it.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * One line of a check report: the check, its outcome and whether it passed.
 */
public class CheckResult {

    private final String mCheckText;
    private final String mResultText;
    private final CheckStatus mCheckStatus;
    /**
     * Stored apart from the status because a subclass can derive it, as RevocationCheckResult does
     * from its revocation verdict.
     */
    private final boolean mSuccessful;

    public CheckResult(String aCheckText, String aResultText, CheckStatus aCheckStatus, boolean aSuccessful) {
        mCheckText = aCheckText;
        mResultText = aResultText;
        mCheckStatus = aCheckStatus;
        mSuccessful = aSuccessful;
    }

    public CheckStatus getCheckStatus() {
        return mCheckStatus;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public String toString() {
        // The check text and result text are joined by a colon, so a check named "X" with outcome
        // VALID_DATE prints as "X: VALID_DATE".
        return mCheckText + ": " + mResultText;
    }
}
