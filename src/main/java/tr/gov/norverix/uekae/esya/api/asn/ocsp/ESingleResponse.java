package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;

/**
 * The status of one certificate in an OCSP response.
 */
public class ESingleResponse extends BaseASNWrapper<SingleResponse> {

    public ESingleResponse(SingleResponse aResponse) {
        super(aResponse);
    }

    /** CertStatus._GOOD (1), _REVOKED (2) or _UNKNOWN (3). */
    public int getCertificateStatus() {
        return mObject.certStatus.getChoiceID();
    }

    /** The revocation time, or null when the certificate is not revoked. */
    public Calendar getRevocationTime() {
        RevokedInfo revoked = revokedInfo();
        return revoked == null ? null : revoked.revocationTime.getTime();
    }

    /** The CRLReason code of the revocation; -1 when there is none. */
    public int getRevokationReason() {
        RevokedInfo revoked = revokedInfo();
        // revocationReason is optional in RevokedInfo. An absent reason gives -1, a value no
        // CRLReason code uses.
        return revoked == null || revoked.revocationReason == null ? -1 : revoked.revocationReason.getValue();
    }

    /**
     * Only the revoked choice carries a RevokedInfo; good and unknown give null.
     */
    private RevokedInfo revokedInfo() {
        return mObject.certStatus.getElement() instanceof RevokedInfo ? (RevokedInfo) mObject.certStatus.getElement() : null;
    }
}
