package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

/**
 * The context of one validation run: its find and check systems, its clock, the time the
 * certificate must be valid at and the latest acceptable production time of revocation data.
 */
public class ValidationSystem {

    /**
     * Both systems are bound to this instance when it is built, and they store it in the checkers
     * and finders added to them.
     */
    private final FindSystem mFindSystem = new FindSystem(this);
    private final CheckSystem mCheckSystem = new CheckSystem(this);
    /**
     * Every field except the two systems starts as null until it is set.
     */
    private TimeProvider mTimeProvider;
    private Calendar mBaseValidationTime;
    private Calendar mLastRevocationTime;
    private String mDefaultStorePath;

    public FindSystem getFindSystem() {
        return mFindSystem;
    }

    public CheckSystem getCheckSystem() {
        return mCheckSystem;
    }

    /** The clock, or null for the system clock. */
    public TimeProvider getTimeProvider() {
        return mTimeProvider;
    }

    public void setTimeProvider(TimeProvider aTimeProvider) {
        mTimeProvider = aTimeProvider;
    }

    /** The time the certificate must be valid at; null for the time of the clock. */
    public Calendar getBaseValidationTime() {
        return mBaseValidationTime;
    }

    public void setBaseValidationTime(Calendar aBaseValidationTime) {
        mBaseValidationTime = aBaseValidationTime;
    }

    /** Revocation data produced at or after this time is not taken. */
    public Calendar getLastRevocationTime() {
        return mLastRevocationTime;
    }

    public void setLastRevocationTime(Calendar aLastRevocationTime) {
        mLastRevocationTime = aLastRevocationTime;
    }

    /** The certificate store the finders open when their parameters name none; null for the store's default. */
    public String getDefaultStorePath() {
        return mDefaultStorePath;
    }

    public void setDefaultStorePath(String aDefaultStorePath) {
        mDefaultStorePath = aDefaultStorePath;
    }
}
