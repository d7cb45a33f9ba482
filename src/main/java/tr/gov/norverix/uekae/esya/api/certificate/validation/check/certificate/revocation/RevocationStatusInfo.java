package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Date;

/**
 * The date and reason of a certificate's revocation.
 */
public class RevocationStatusInfo {

    private Date mRevocationDate;
    /**
     * Starts at 0, not -1, until it is set.
     */
    private int mRevocationCause;

    public Date getRevocationDate() {
        return mRevocationDate;
    }

    public void setRevocationDate(Date aRevocationDate) {
        mRevocationDate = aRevocationDate;
    }

    /** The CRLReason code; -1 when none was given. */
    public int getRevocationCause() {
        return mRevocationCause;
    }

    public void setRevocationCause(int aRevocationCause) {
        mRevocationCause = aRevocationCause;
    }
}
